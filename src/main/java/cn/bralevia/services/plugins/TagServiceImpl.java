/*
 * Service for tag entities with no behaviour of its own; searching and persistence come from
 * AbstractSearchService, in read-only transactions by default.
 */
package cn.bralevia.services.plugins;

import cn.bralevia.core.plugins.TagService;
import cn.bralevia.entities.plugins.TagEntity;
import cn.bralevia.kernel.support.services.AbstractSearchService;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class TagServiceImpl extends AbstractSearchService<TagEntity> implements TagService {
}
