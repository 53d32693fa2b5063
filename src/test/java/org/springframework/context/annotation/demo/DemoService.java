/*
 * The query methods are declared only by their Where conditions, where x stands for the entity and
 * ?1 for the first argument. So byName returns one entity of the given name, and byKind returns
 * every entity of the given kind.
 */
package org.springframework.context.annotation.demo;

import cn.bralevia.kernel.annotations.services.AutoImplements;
import cn.bralevia.kernel.annotations.services.Where;
import cn.bralevia.kernel.support.services.AbstractService;
import cn.bralevia.kernel.support.services.GenericService;

import java.util.List;

/**
 * Has no implementation: service-config generates one over AbstractService.
 */
@AutoImplements(entityClass = DemoEntity.class, parentClass = AbstractService.class)
public interface DemoService extends GenericService<DemoEntity> {

	@Where("x.name=?1")
	DemoEntity byName(String name);

	@Where("x.kind=?1")
	List<DemoEntity> byKind(Integer kind);
}
