/*
 * Runtime class annotation that requires an entity class, limited to Persistable subtypes, and a
 * detail class; the cached flag defaults to true.
 */
package cn.bralevia.kernel.web.annotations.grid;

import cn.bralevia.kernel.support.entities.Persistable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface DetailViewAuto{

    /**
     * @return 创建自身对象
     */
    Class<? extends Persistable> entityClass();

    /**
     * @return 详细的信息对象
     */
    Class<?> detailClass();

    boolean cached() default true;
}
