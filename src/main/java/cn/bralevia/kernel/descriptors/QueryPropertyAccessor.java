/*
 * UI property of a query class that can chain to a next property, name a query property, and carry
 * QueryJoin annotations.
 */
package cn.bralevia.kernel.descriptors;

import cn.bralevia.kernel.annotations.QueryJoin;

public interface QueryPropertyAccessor extends UIPropertyAccessor {

    public abstract boolean isWith();

    public abstract QueryPropertyAccessor next(QueryPropertyAccessor property);

    public abstract String getNextProperty();

    public abstract String queryProperty();

    public abstract QueryJoin[] getJoins();
}
