/*
 * UI descriptor for query classes, exposing its properties as an ordered list and as a collection,
 * lookup by name, and a name prefix.
 */
package cn.bralevia.kernel.descriptors;

import java.util.Collection;
import java.util.List;

public interface QueryDescriptor extends UIClassDescriptor {

    public abstract List<QueryPropertyAccessor> properties();

    public abstract Collection<QueryPropertyAccessor> values();

    public abstract QueryPropertyAccessor get(String name);
    
    public abstract String getPrefix();
    static final String default_prefix = "search";
}
