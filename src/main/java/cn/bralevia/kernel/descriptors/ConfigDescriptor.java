/*
 * UI class descriptor for configuration classes, adding an MD5 string and the collection of config
 * property accessors.
 */
package cn.bralevia.kernel.descriptors;

import java.util.Collection;

public interface ConfigDescriptor extends UIClassDescriptor {

    public abstract String md5();

    public abstract Collection<ConfigPropertyAccessor> values();

}
