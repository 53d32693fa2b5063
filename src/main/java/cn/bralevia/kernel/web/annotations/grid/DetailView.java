/*
 * Runtime class annotation naming a template page in value, which has no default and must be
 * given.
 */
package cn.bralevia.kernel.web.annotations.grid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface DetailView{

    /**
     * 模板页面
     *
     * @return 模板页面
     */
    String value();
}
