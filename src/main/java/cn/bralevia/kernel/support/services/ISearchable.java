/*
 * Contract for searching through a searcher. It covers listing mapped results, creating finders
 * from any mix of condition, read event and result type, and loading tree roots or children as
 * mapped results.
 */
package cn.bralevia.kernel.support.services;

import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.support.ProxyEntityManager;
import cn.bralevia.kernel.support.searcher.Finder;
import cn.bralevia.kernel.support.searcher.ISearcher;

import java.util.List;

public interface ISearchable extends ProxyEntityManager{

    ISearcher getSearcher();

    <O> List<O> find(ReadEvent readEvent, Class<O> resultClassType) throws Exception;

    Finder finder() throws Exception;

    Finder finder(Object condition) throws Exception;

    Finder finder(ReadEvent readEvent, Class<?> resultClassType) throws Exception;

    Finder finder(Object condition, ReadEvent readEvent, Class<?> resultClassType) throws Exception;

	<O> List<O> tryLoadChildren(Long rid, ReadEvent readEvent, Class<O> resultClassType) throws Exception;

	<O> List<O> tryLoadRoot(ReadEvent readEvent, Class<O> resultClassType) throws Exception;
}
