/*
 * Runtime class annotation that gathers several InsertCell entries in one array, which has no
 * default and must be supplied.
 */
package cn.bralevia.kernel.web.annotations.form;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface InsertCells{
    
    InsertCell[] value();
}
