/*
 * Makes finders for one entity class and caches, per requested class, the EntityReader and
 * QueryConverter built by BytecodeFactory from the application context and this searcher's entity
 * descriptor. finder wraps the reader for the result type, the read event and the manager in an
 * ExtendFinder and passes it through initFinder.
 */
package cn.bralevia.kernel.support.searcher;

import cn.bralevia.kernel.bytecode.BytecodeFactory;
import cn.bralevia.kernel.bytecode.EntityReader;
import cn.bralevia.kernel.bytecode.QueryConverter;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.support.ProxyEntityManager;
import cn.bralevia.kernel.support.entities.Persistable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.context.ApplicationContext;

public class StandardSearcher extends BaseSearcher implements ISearcher {
	
	protected final static float LOAD_FACTOR = 0.75f;
    protected final static int CONCURRENCY_LEVEL = 2;
    protected final static int INITIAL_CAPACITY = 4;
	
    protected final ApplicationContext applicationContext;
    /**
     * 读取参数这里
     */
    private final Map<Class<?>, EntityReader> valueReaders = new ConcurrentHashMap<>(INITIAL_CAPACITY, LOAD_FACTOR, CONCURRENCY_LEVEL);
    /**
     * Both caches are keyed by class and are concurrent, so lookups from several threads need no
     * locking.
     */
    private final Map<Class<?>, QueryConverter> queryConverters = new ConcurrentHashMap<>(INITIAL_CAPACITY, LOAD_FACTOR, CONCURRENCY_LEVEL);
    
	public StandardSearcher(Class<? extends Persistable> entityClass, ApplicationContext applicationContext) {
		super(entityClass);
		this.applicationContext = applicationContext;
	}

	@Override
	public StandardFinder finder(ProxyEntityManager manager, ReadEvent readEvent, Class<?> resultClassType) throws Exception {
		return initFinder(new ExtendFinder(
				this.getEntityReader(resultClassType),
				readEvent,
				manager));
	}

	@Override
	public QueryConverter getQueryConverter(Class<?> cc) throws Exception {
		// On a miss the converter is built and stored, so later calls for the same class reuse it.
		QueryConverter qc = this.queryConverters.get(cc);
		if(null == qc){
			qc = BytecodeFactory.query(applicationContext, cc, this.entityDescriptor);
			this.queryConverters.put(cc, qc);
		}
		return qc;
	}

	@Override
	public EntityReader getEntityReader(Class<?> rc) throws Exception {
		// Same lookup-or-build caching as getQueryConverter, keyed by result class.
		EntityReader er = this.valueReaders.get(rc);
		if(null == er){
			er = BytecodeFactory.reader(applicationContext, rc, this.entityDescriptor);
			this.valueReaders.put(rc, er);
		}
		return er;
	}
}
