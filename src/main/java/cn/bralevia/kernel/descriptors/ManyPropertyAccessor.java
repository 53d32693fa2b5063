/*
 * Accessor for a collection-valued relation property: element type, list, set and interface
 * checks, and reflective remove and empty methods that may throw.
 */
package cn.bralevia.kernel.descriptors;

import java.lang.reflect.Method;

public interface ManyPropertyAccessor extends EntityPropertyAccessor {

    public abstract Class<?> getActualType();

    public abstract boolean isList();

    public abstract boolean isSet();

    public abstract boolean isInterface();

    public abstract Method removeMethod() throws Exception;

    public abstract Method emptyMethod() throws Exception;

}
