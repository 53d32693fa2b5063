/*
 * Question service that returns question summaries for an entity, saves an ask and returns its
 * summary, and lists an operator's asks for an entity.
 */
package cn.bralevia.core.plugins;

import cn.bralevia.core.info.QuestionInfo;
import cn.bralevia.entities.plugins.QuestionEntity;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.support.services.GenericService;

import java.util.List;

public interface QuestionService extends GenericService<QuestionEntity> {

	List<QuestionInfo> questioninfos(Long entity, int read, int unread);
	
	QuestionInfo save_ask(QuestionEntity entity);
	
	List<QuestionEntity> asks(IOperator operator,Long entityId);
	
}
