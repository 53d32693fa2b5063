/*
 * Contract for per-entity searchers that exposes the descriptor, reader and converter lookups,
 * query fragment strings and finder factories. BaseSearcher has methods with matching signatures
 * for the descriptor, the fragments and the one-argument finder.
 */
package cn.bralevia.kernel.support.searcher;

import cn.bralevia.kernel.bytecode.EntityReader;
import cn.bralevia.kernel.bytecode.QueryConverter;
import cn.bralevia.kernel.descriptors.EntityDescriptor;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.support.ProxyEntityManager;

public interface ISearcher{

	public EntityDescriptor getEntityDescriptor();
	
	public EntityReader getEntityReader(final Class<?> type) throws Exception;
	
	public QueryConverter getQueryConverter(final Class<?> type) throws Exception;

	public String orderby();

	public String allEntities();

	public String treeRoot();

	public String treeChildren();

	public StandardFinder finder(final ProxyEntityManager manager);

	public StandardFinder finder(final ProxyEntityManager manager, ReadEvent readEvent, final Class<?> entityType) throws Exception;
	
}
