/*
 * Class descriptor for UI use, adding per-property ResetProperty lookup and narrowing values and
 * get to UI property accessors.
 */
package cn.bralevia.kernel.descriptors;

import cn.bralevia.kernel.annotations.ResetProperty;

import java.util.Collection;

public interface UIClassDescriptor extends ClassDescriptor {

    public abstract ResetProperty getPropertyReseter(String name);

    public abstract Collection<? extends UIPropertyAccessor> values();

    public abstract UIPropertyAccessor get(String name);
}
