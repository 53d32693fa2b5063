/*
 * Base accessor that resolves, once at construction, the public setter and getter for one field of
 * an owner class, then answers name, type, annotation and kind queries directly from the stored
 * Field and its type. Annotations are read from the field, not from the accessor methods.
 */
package cn.bralevia.kernel.descriptors.impl;

import cn.bralevia.kernel.descriptors.ClassPropertyAccessor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class AbstractPropertyAccessor implements ClassPropertyAccessor {

    private Method getterName;
    private Method setterName;
    protected final Field field;
    protected final Class<?> type;
    private final Class<?> ownerClass;

    /**
     * Setter lookup uses getMethod with the exact field type as parameter, so only public methods,
     * inherited ones included, match; any failure leaves the setter null.
     */
    protected AbstractPropertyAccessor(Class<?> cls, Field field) {
        this.ownerClass = cls;
        this.type = field.getType();
        this.field = field;
        String name = field.getName();
        try {
            this.setterName = cls.getMethod(_method("set", name), this.type);
        } catch (Exception e) {
            this.setterName = null;
        }
        try {
            Method m = cls.getMethod(_method("get", name));
            // The get form counts only if its return type equals the field type exactly; a
            // mismatch is thrown here so the catch tries the is form instead.
            if (!this.type.equals(m.getReturnType())) {
                throw new NoSuchMethodException();
            }
            this.getterName = m;
        } catch (Exception e) {
            try {
                Method m = cls.getMethod(_method("is", name));
                // If isX exists but returns another type, the getter stays null without an
                // exception. Example: a boolean field active with no getActive resolves to
                // isActive.
                if (this.type.equals(m.getReturnType())) {
                    this.getterName = m;
                }
            } catch (Exception se) {
                this.getterName = null;
            }
        }
    }

    public final Class<?> getComponentType() {
        return this.type.getComponentType();
    }

    @Override
    public Method setter() {
        return this.setterName;
    }

    @Override
    public Method getter() {
        return getterName;
    }

    @Override
    public <T extends Annotation> T getAnnotation(Class<T> annotationClass) {
        return this.field.getAnnotation(annotationClass);
    }

    @Override
    public <T extends Annotation> boolean isAnnotationPresent(Class<T> annotationClass) {
        return this.field.isAnnotationPresent(annotationClass);
    }

    @Override
    public Field getField() {
        return this.field;
    }

    /**
     * Upper-cases only the first character: prefix set with field name userId gives setUserId.
     */
    private String _method(String pre, String name) {
        char[] chs = name.toCharArray();
        chs[0] = Character.toUpperCase(chs[0]);
        return pre + new String(chs);
    }

    @Override
    public final String getName() {
        return this.field.getName();
    }

    @Override
    public final Class<?> getType() {
        return this.type;
    }

    /**
     * Exact Class equality, so int and Integer count as different types.
     */
    public final boolean sameType(ClassPropertyAccessor pa) {
        return this.type.equals(pa.getType());
    }

    @Override
    public final String getTypeName() {
        return this.type.getName();
    }

    public final boolean isEnum() {
        return this.type.isEnum();
    }

    public final boolean isPrimitive() {
        return this.type.isPrimitive();
    }

    public final boolean isArray() {
        return this.type.isArray();
    }

    @Override
    public Class<?> getOwnerClass() {
        return ownerClass;
    }
}
