/*
 * Config property accessor whose only addition is exposing the owning config descriptor, held by
 * the mappable base, as a UIClassDescriptor.
 */
package cn.bralevia.kernel.descriptors.impl;

import cn.bralevia.kernel.descriptors.ConfigPropertyAccessor;
import cn.bralevia.kernel.descriptors.UIClassDescriptor;

import java.lang.reflect.Field;

public class ConfigPropertyAccessorImpl extends MappablePropertyAccessor<ConfigPropertyAccessor, ConfigDescriptorImpl> implements ConfigPropertyAccessor {

    protected ConfigPropertyAccessorImpl(ConfigDescriptorImpl cd, Field field) {
        super(cd, field);
    }

    @Override
    public UIClassDescriptor getDescriptor() {
        return classDescriptor;
    }
}
