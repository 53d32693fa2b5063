/*
 * Adds entity-list queries to the lookup and search contracts: all entities, a where fragment, and
 * tree roots or children.
 */
package cn.bralevia.kernel.support.services;

import cn.bralevia.kernel.support.entities.Persistable;

import java.util.List;

public interface SearchService<E extends Persistable> extends IService<E>, ISearchable {

    List<E> find();

    List<E> find(String where);

	List<E> tryLoadChildren(Long rid);

	List<E> tryLoadRoot();
}
