/*
 * Builds and caches descriptors per Class, keeping one ConcurrentHashMap for each kind: object,
 * entity, query and config. Each lookup method reads its cache and, on a miss, constructs the
 * matching impl class and calls initDescriptor before storing and returning it, so callers receive
 * an initialized descriptor and later calls for the same class return the stored instance. Nothing
 * here removes entries, so a cached descriptor lives as long as this class is loaded.
 */
package cn.bralevia.kernel.descriptors;

import cn.bralevia.kernel.descriptors.impl.ConfigDescriptorImpl;
import cn.bralevia.kernel.descriptors.impl.EntityDescriptorImpl;
import cn.bralevia.kernel.descriptors.impl.ObjectDescriptorImpl;
import cn.bralevia.kernel.descriptors.impl.QueryDescriptorImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DescriptorFactory {
    /**
     * A private constructor on an abstract class means this type is used only through its static
     * methods.
     */
    private DescriptorFactory(){}

    private static final Map<Class<?>, ObjectDescriptor> objectsCached;
    private static final Map<Class<?>, EntityDescriptor> entitiesCached;
    private static final Map<Class<?>, QueryDescriptor> queriesCached;
    private static final Map<Class<?>, ConfigDescriptor> configsCached;
    
    static{
        objectsCached = new ConcurrentHashMap<Class<?>, ObjectDescriptor>();
        entitiesCached = new ConcurrentHashMap<Class<?>, EntityDescriptor>();
        queriesCached = new ConcurrentHashMap<Class<?>, QueryDescriptor>();
        configsCached = new ConcurrentHashMap<Class<?>, ConfigDescriptor>();
    }

    /**
     * A null entityClass makes ConcurrentHashMap.get throw NullPointerException; a class with no
     * cache entry is described once and then reused.
     */
    public static final EntityDescriptor entityDescriptor(Class<?> entityClass) {
        EntityDescriptor ed = entitiesCached.get(entityClass);
        if (null == ed) {
            ed = new EntityDescriptorImpl(entityClass).initDescriptor();
            entitiesCached.put(entityClass, ed);
        }
        return ed;
    }

    public static final ObjectDescriptor objectDescriptor(Class<?> objectClass) {
        ObjectDescriptor cd = objectsCached.get(objectClass);
        if (null == cd) {
            cd = new ObjectDescriptorImpl(objectClass).initDescriptor();
            objectsCached.put(objectClass, cd);
        }
        return cd;
    }

    public static final QueryDescriptor queryDescriptor(Class<?> queryClass) {
        QueryDescriptor qd = queriesCached.get(queryClass);
        if (null == qd) {
            qd = new QueryDescriptorImpl(queryClass).initDescriptor();
            queriesCached.put(queryClass, qd);
        }
        return qd;
    }
    
    public static final ConfigDescriptor configDescriptorImpl(Class<?> configClass) {
        ConfigDescriptor ed = configsCached.get(configClass);
        if (null == ed) {
            ed = new ConfigDescriptorImpl(configClass).initDescriptor();
            configsCached.put(configClass, ed);
        }
        return ed;
    }
}
