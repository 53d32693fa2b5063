/*
 * Entity class descriptor exposing its property accessors by name, a capability bitmask queried
 * with is, and an integer code.
 */
package cn.bralevia.kernel.descriptors;

import java.util.Collection;

public interface EntityDescriptor extends ClassDescriptor {

    public static final int BASE = 0x01;
    public static final int TREE = 0x02;
    public static final int MOVABLE = 0x04;
    public static final int DELETABLE = 0x08;
    public static final int RECYCLABE = 0x10;
    public static final int STATUS = 0x20;
    public static final int SCOPABLE = 0x40;
    /**
     * Combined flag 0x06; is(TREEMOVABLE) holds only when both the TREE and MOVABLE bits are set.
     */
    public static final int TREEMOVABLE = TREE | MOVABLE;
    public static final int LL = 0x80000000;

    public abstract Collection<EntityPropertyAccessor> values();

    public abstract EntityPropertyAccessor get(String name);

    public abstract boolean is(int flag);

    public abstract int code();

}
