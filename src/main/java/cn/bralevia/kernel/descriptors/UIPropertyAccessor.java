/*
 * Property accessor for UI use: its reset annotation, owning UI descriptor, option array, and type
 * checks against boolean, number or given classes.
 */
package cn.bralevia.kernel.descriptors;

import cn.bralevia.kernel.IOptionArray;
import cn.bralevia.kernel.annotations.ResetProperty;

public interface UIPropertyAccessor extends ClassPropertyAccessor {

    public abstract ResetProperty getPropertyReseter();

    public abstract UIClassDescriptor getDescriptor();

    public abstract IOptionArray getOptionArray();

    public abstract boolean isBoolean();

    public abstract boolean isNumber();

    public abstract boolean is(Class<?> type);

    public abstract boolean is(Class<?>... types);
}
