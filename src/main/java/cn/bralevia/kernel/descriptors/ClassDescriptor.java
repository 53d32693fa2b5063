/*
 * Read-only view of one Java class: its simple and full names, the Class itself, a size,
 * assignability checks and class-level annotation lookup.
 */
package cn.bralevia.kernel.descriptors;

import java.lang.annotation.Annotation;

public interface ClassDescriptor{
    public abstract String getSimpleName();

    public abstract String getName();

    public abstract Class<?> toClass();

    public abstract int size();

    public abstract boolean isAssignable(Class<?> cls);

    public abstract <A extends Annotation> A getAnnotation(Class<A> annotationClass);

}
