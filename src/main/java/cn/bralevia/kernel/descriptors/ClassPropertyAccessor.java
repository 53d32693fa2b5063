/*
 * Describes one field-backed property of an owner class: its name, declared type and type name,
 * the reflected Field, annotation lookup, and the setter and getter Methods, which the
 * implementations below leave null when no matching public method exists.
 */
package cn.bralevia.kernel.descriptors;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public interface ClassPropertyAccessor{

    public abstract String getName();

    public abstract Class<?> getType();

    public abstract String getTypeName();

    public abstract Method setter();

    public abstract Method getter();

    public abstract <T extends Annotation> T getAnnotation(Class<T> annotationClass);

    public abstract <T extends Annotation> boolean isAnnotationPresent(Class<T> annotationClass);

    public abstract Class<?> getOwnerClass();

    public abstract Field getField();
}
