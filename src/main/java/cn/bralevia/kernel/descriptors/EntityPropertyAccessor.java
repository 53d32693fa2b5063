/*
 * Entity property with its dotted mapped name and the enclosing embedded property, if any.
 */
package cn.bralevia.kernel.descriptors;

public interface EntityPropertyAccessor extends ClassPropertyAccessor{

    public abstract EmbeddedPropertyAccessor getEmbeddedProperty();

    public abstract String getMappedName();
    
}
