package cn.bralevia.kernel.descriptors.impl;

import cn.bralevia.kernel.annotations.Ignore;
import cn.bralevia.kernel.descriptors.ClassDescriptor;
import cn.bralevia.kernel.descriptors.ClassPropertyAccessor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javassist.Modifier;

import org.springframework.util.ClassUtils;

/**
 * Collects properties by walking the class and then its superclasses. The map is keyed by property
 * name, and subclass fields are read first, so a superclass field with the same name replaces the
 * subclass entry.
 */
abstract class AbstractClassDescriptor<T extends ClassPropertyAccessor> implements ClassDescriptor {

    protected final Class<?> clazz;
    protected final Map<String, T> properties;

    protected AbstractClassDescriptor(Class<?> clazz) {
        this.clazz = clazz;
        properties = new HashMap<>();
    }

    public ClassDescriptor initDescriptor() {
        // Stops at Object or at the first class marked Ignore. Ignore on a class also hides all of
        // its ancestors.
        for (Class<?> next = clazz; !filted(next); next = next.getSuperclass()) {
            for (Field field : next.getDeclaredFields()) {
                if (filted(field)) {
                    continue;
                }
                T property = parseProperty(field);
                // parseProperty may return null to leave a field out.
                if (null != property) {
                    this.properties.put(property.getName(), property);
                }
            }
        }
        return this;
    }

    protected boolean filted(Class<?> cls) {
        return null != cls.getAnnotation(Ignore.class) || Object.class.equals(cls);
    }

    protected boolean filted(Field field) {
        return Modifier.isStatic(field.getModifiers())
                || null != field.getAnnotation(Ignore.class);
    }

    protected abstract T parseProperty(Field field);

    @Override
    public final <A extends Annotation> A getAnnotation(Class<A> annotationClass) {
        Class<?> cls = this.clazz;
        A annotation;
        do {
            annotation = cls.getAnnotation(annotationClass);
            if (annotation != null) {
                return annotation;
            }
            cls = cls.getSuperclass();
        } while (!Object.class.equals(cls));
        return annotation;
    }

    @Override
    public final Class<?> toClass() {
        return clazz;
    }

    @Override
    public final String getName() {
        return clazz.getName();
    }

    @Override
    public final String getSimpleName() {
        return clazz.getSimpleName();
    }

    @SuppressWarnings("unchecked")
    public final T get(String name) {
        return (T) (properties.get(name));
    }

    public final Collection<T> values() {
        // This is a live view of the map, not a copy.
        return properties.values();
    }

    @Override
    public int size() {
        return properties.size();
    }

    @Override
    public boolean isAssignable(Class<?> cls) {
        // True when the described class can be assigned to a variable of type cls, i.e. cls is
        // that class or a supertype. ClassUtils also matches primitive and wrapper pairs.
        return ClassUtils.isAssignable(cls, this.clazz);
    }
}
