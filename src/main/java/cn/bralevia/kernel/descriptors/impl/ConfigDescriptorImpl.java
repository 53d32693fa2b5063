/*
 * Config class descriptor that computes the MD5 string of the class's full name once in the
 * constructor and builds a ConfigPropertyAccessorImpl for each field handed to parseProperty.
 */
package cn.bralevia.kernel.descriptors.impl;

import cn.bralevia.kernel.descriptors.ConfigDescriptor;
import cn.bralevia.kernel.descriptors.ConfigPropertyAccessor;
import cn.bralevia.kernel.util.MD5Util;

import java.lang.reflect.Field;

public class ConfigDescriptorImpl extends MappableClassDescriptor<ConfigPropertyAccessor> implements ConfigDescriptor {

    private final String md5;

    public ConfigDescriptorImpl(Class<?> configClass) {
        super(configClass);
        this.md5 = MD5Util.getMD5(configClass.getName());
    }

    @Override
    public ConfigDescriptor initDescriptor() {
        super.initDescriptor();
        return this;
    }

    @Override
    protected ConfigPropertyAccessorImpl parseProperty(Field field) {
        return new ConfigPropertyAccessorImpl(this, field);
    }

    @Override
    public String md5() {
        return md5;
    }
}
