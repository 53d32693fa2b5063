/*
 * Stores user questions and answers, lists one creator's questions as full entities or as
 * question/answer/answered projections, and marks a question answered whenever it is updated.
 */
package cn.bralevia.services.plugins;

import cn.bralevia.core.info.QuestionInfo;
import cn.bralevia.core.plugins.QuestionService;
import cn.bralevia.entities.plugins.QuestionEntity;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.support.services.AbstractService;

import java.util.List;

import javax.persistence.TypedQuery;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class QuestionServiceImpl extends AbstractService<QuestionEntity> implements QuestionService {

	private static final String myql;

	static {
		// A JPQL constructor expression needs the fully qualified class name, so the query is
		// built once from QuestionInfo's name.
		StringBuilder sb = new StringBuilder("select new ");
		sb.append(QuestionInfo.class.getName())
				.append("(x.question, x.answer, x.answered) ")
				.append("from QuestionEntity x where x.creatorId=?");
		myql = sb.toString();
	}

	@Override
	public List<QuestionInfo> questioninfos(Long creatorId, int skip, int size) {
		TypedQuery<QuestionInfo> query = __query(QuestionInfo.class, myql, creatorId);
		// Skip and size are used as given. No order is set, so the row order is up to the
		// database.
		return query.setFirstResult(skip).setMaxResults(size).getResultList();
	}

	@Transactional
	@Override
	public QuestionInfo save_ask(QuestionEntity entity) {
		entityManager.persist(entity);
		// Returns a projection built from the entity just persisted, not a fresh query.
		return new QuestionInfo(entity.getQuestion(), entity.getAnswer(), entity.isAnswered());
	}

	@Override
	public List<QuestionEntity> asks(IOperator opt, Long page) {
		String ql = "select x from QuestionEntity x where x.creatorId=?";
		TypedQuery<QuestionEntity> tqSelect = __query(QuestionEntity.class, ql, opt.getId());
		// Pages hold five rows, so page 2 starts at row 5. A page below 1 gives a negative first
		// result.
		tqSelect.setFirstResult((int)((page - 1L) * 5L));
		tqSelect.setMaxResults(5);
		return tqSelect.getResultList();
	}

	@Override
	protected QuestionEntity __update(OperateEvent event, QuestionEntity entity) {
		// Every update made through this service marks the question as answered, by the operator
		// at the event's time.
		entity.setAnswered(true);
		entity.setAnswerName(event.getUsername());
		entity.setAnswerAt(event.now());
		return super.__update(event, entity);
	}
	
	
}
