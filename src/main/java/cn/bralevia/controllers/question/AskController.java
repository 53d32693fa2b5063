/*
 * Serves the question grid under /s/sys/ask. Rows come from QuestionService as QuestionEntity and
 * are shown through AskItem, while update and detail views use AskEditor and AskDetail through the
 * standard grid definition.
 */
package cn.bralevia.controllers.question;

import cn.bralevia.core.plugins.QuestionService;
import cn.bralevia.entities.plugins.QuestionEntity;
import cn.bralevia.kernel.web.annotations.grid.GridStandardDefinition;
import cn.bralevia.kernel.web.controllers.AbstractGridController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/s/sys/ask")
public class AskController extends AbstractGridController<QuestionEntity, AskItem> {
	private final QuestionService service;

	@Autowired
	public AskController(QuestionService service) {
		super(service);
		this.service = service;
	}

	@Override
	protected Class<AskItem> itemClass() {
		return AskItem.class;
	}

	/**
	 * Registers no buttons of its own, leaving the standard actions to the annotation, and hands
	 * the injected service back to the base class.
	 */
	@Override
	@GridStandardDefinition(updateClass = AskEditor.class, detailClass = AskDetail.class)
	protected QuestionService initLayoutGrid(AbstractGridController<QuestionEntity, AskItem>.LayoutGridRegister register) throws Exception {
		return service;
	}
}
