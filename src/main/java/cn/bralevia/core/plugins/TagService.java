/*
 * Tag search service with no operations beyond search.
 */
package cn.bralevia.core.plugins;

import cn.bralevia.entities.plugins.TagEntity;
import cn.bralevia.kernel.support.services.SearchService;

public interface TagService extends SearchService<TagEntity> {
}
