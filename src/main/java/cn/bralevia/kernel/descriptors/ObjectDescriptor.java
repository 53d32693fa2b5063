/*
 * UI descriptor for plain object classes, adding typed property lookup and reflective access to
 * the class's methods and constructors by parameter types, either of which may throw.
 */
package cn.bralevia.kernel.descriptors;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collection;

public interface ObjectDescriptor extends UIClassDescriptor{

    public abstract ObjectPropertyAccessor get(String name);

    public abstract Collection<ObjectPropertyAccessor> values();

    public abstract Method getMethod(String name, Class<?>... parameterTypes) throws Exception;

    public abstract Constructor<?> getConstructor(Class<?>... parameterTypes) throws Exception;

}
