package cn.bralevia.kernel.web.annotations.components;

/**
 * select/checkbox
 *
 */
public @interface SelectorOption {

    /**
     * @return value
     */
    String value() default "";

    /**
     * name
     * 
     * @return text
     */
    String name() default "";

}
