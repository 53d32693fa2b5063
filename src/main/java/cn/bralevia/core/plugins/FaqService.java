/*
 * FAQ entity service that adds a lookup of FAQ entries by key for a given operator.
 */
package cn.bralevia.core.plugins;

import cn.bralevia.entities.plugins.FaqEntity;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.support.services.GenericService;

import java.util.List;

public interface FaqService extends GenericService<FaqEntity> {

	List<FaqEntity> faqs(String key, IOperator operator);
}
