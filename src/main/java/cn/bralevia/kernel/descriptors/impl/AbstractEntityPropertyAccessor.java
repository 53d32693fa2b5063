/*
 * Adds the entity-specific parts, a mapped name and an optional enclosing embedded accessor, on
 * top of the reflective base accessor.
 */
package cn.bralevia.kernel.descriptors.impl;

import cn.bralevia.kernel.descriptors.EmbeddedPropertyAccessor;
import cn.bralevia.kernel.descriptors.EntityPropertyAccessor;

import java.lang.reflect.Field;

public abstract class AbstractEntityPropertyAccessor extends AbstractPropertyAccessor implements EntityPropertyAccessor {

    private final EmbeddedPropertyAccessor embeddedProperty;
    /**
     * For nested properties this is the dotted path built by EmbeddedPropertyAccessorImpl.
     */
    private final String mappedName;

    public AbstractEntityPropertyAccessor(Class<?> cls, String mappedName, Field field, EmbeddedPropertyAccessor embeddedProperty) {
        super(cls, field);
        this.mappedName = mappedName;
        this.embeddedProperty = embeddedProperty;
    }

    @Override
    public EmbeddedPropertyAccessor getEmbeddedProperty() {
        return embeddedProperty;
    }

    @Override
    public String getMappedName() {
        return mappedName;
    }
}
