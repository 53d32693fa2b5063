/*
 * Accessor for a single-valued relation property, with an assignability check and a maintainer
 * flag.
 */
package cn.bralevia.kernel.descriptors;

public interface OnePropertyAccessor extends EntityPropertyAccessor {

    public abstract boolean isAssignableFrom(Class<?> cls);

    public abstract boolean isMaintainer();

}
