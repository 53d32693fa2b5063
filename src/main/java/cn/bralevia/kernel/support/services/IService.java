/*
 * Basic lookup contract: fetch by id as the entity or as another type, create an instance, and
 * report the entity class.
 */
package cn.bralevia.kernel.support.services;

import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.support.entities.Persistable;

public interface IService<E extends Persistable>{

	E get(Long id);

	<O> O get(ReadEvent readEvent, Long id, Class<O> type) throws Exception;

	E newInstance() throws Exception;

	Class<E> getDomainClass();
}
