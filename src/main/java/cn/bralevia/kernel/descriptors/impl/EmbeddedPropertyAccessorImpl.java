/*
 * Describes an @Embedded entity field and, while being constructed, flattens the embedded type's
 * fields into accessors registered with the owning entity descriptor under dotted mapped names.
 * Nested @Embedded fields recurse through the same visitor, so an entity field address whose type
 * has a city field yields address.city, and each deeper embedded level extends the path again.
 * Children are built with the embedded type as their owner class and this accessor as their
 * enclosing property.
 */
package cn.bralevia.kernel.descriptors.impl;

import cn.bralevia.kernel.descriptors.EmbeddedPropertyAccessor;
import cn.bralevia.kernel.descriptors.EntityPropertyAccessor;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Embedded;

public class EmbeddedPropertyAccessorImpl extends AbstractEntityPropertyAccessor implements EmbeddedPropertyAccessor {

    private final Map<String, EntityPropertyAccessor> properties = new HashMap<>();

    public EmbeddedPropertyAccessorImpl(EntityDescriptorImpl.DescriptorInternalVisitor visitor, Class<?> cls, String mappedName, Field field, EmbeddedPropertyAccessor embeddedProperty) {
        super(cls, mappedName, field, embeddedProperty);
        Class<?> next = this.type;
        // Walks the embedded type and then each superclass, stopping at Object or when no
        // superclass exists; the do-while always scans the starting type once.
        do {
            for (Field tf : next.getDeclaredFields()) {
                String tn = mappedName + '.' + tf.getName();
                EntityPropertyAccessor epa;
                if (tf.isAnnotationPresent(Embedded.class)) {
                    epa = new EmbeddedPropertyAccessorImpl(visitor, this.type, tn, tf, this);
                } else {
                    epa = new EntityPropertyAccessorImpl(this.type, tn, tf, this);
                }
                visitor.put(tn, epa);
                properties.put(tf.getName(), epa);
            }
            next = next.getSuperclass();
        } while (null != next && !Object.class.equals(next));
    }

    public EmbeddedPropertyAccessorImpl(EntityDescriptorImpl.DescriptorInternalVisitor visitor, Class<?> cls, String mappedName, Field field) {
        this(visitor, cls, mappedName, field, null);
    }
}
