/*
 * UI property of an object class, with component and actual types, an invalid flag and its owning
 * descriptor.
 */
package cn.bralevia.kernel.descriptors;

public interface ObjectPropertyAccessor extends UIPropertyAccessor{

    public abstract Class<?> getComponentType();

    public abstract Class<?> getActualType();

    public abstract boolean isInvalid();
    
    public abstract ObjectDescriptor getDescriptor();
}
