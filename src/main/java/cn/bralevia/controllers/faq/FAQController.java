/*
 * Shows FAQ records in a standard grid under /s/sys/faq, built on the grid base class. The service
 * goes to the base class through super, itemClass names FAQItem as the row type, and the
 * annotation gives one editor class for insert and update and a detail class.
 */
package cn.bralevia.controllers.faq;

import cn.bralevia.core.plugins.FaqService;
import cn.bralevia.entities.plugins.FaqEntity;
import cn.bralevia.kernel.web.annotations.grid.GridStandardDefinition;
import cn.bralevia.kernel.web.controllers.AbstractGridController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/s/sys/faq")
public class FAQController extends AbstractGridController<FaqEntity, FAQItem> {

	/**
	 * Kept so initLayoutGrid can return the service with its concrete FaqService type.
	 */
	private final FaqService service;

	@Autowired
	public FAQController(FaqService service) {
		super(service);
		this.service = service;
	}

	@Override
	protected Class<FAQItem> itemClass() {
		return FAQItem.class;
	}

	@Override
	@GridStandardDefinition(
			insertClass = FAQEditor.class,
			updateClass = FAQEditor.class,
			detailClass = FAQDetail.class)
	protected FaqService initLayoutGrid(LayoutGridRegister register) throws Exception {
		return service;
	}
}
