/*
 * Shows announcement records in a standard grid under /s/sys/announcement, built on the grid base
 * class. The constructor hands the announcement service to that base class, and itemClass names
 * AnnouncementItem as the row type. The annotation on initLayoutGrid uses one editor class for
 * both insert and update and a separate detail class, while the method body only returns the
 * service.
 */
package cn.bralevia.controllers.announcement;

import cn.bralevia.core.plugins.AnnouncementService;
import cn.bralevia.entities.plugins.AnnouncementEntity;
import cn.bralevia.kernel.web.annotations.grid.GridStandardDefinition;
import cn.bralevia.kernel.web.controllers.AbstractGridController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/s/sys/announcement")
public class AnnouncementController extends AbstractGridController<AnnouncementEntity, AnnouncementItem> {

	/**
	 * Kept beside the copy passed to super so initLayoutGrid can return it with its concrete
	 * AnnouncementService type.
	 */
	private final AnnouncementService service;

	@Autowired
	public AnnouncementController(AnnouncementService service) {
		super(service);
		this.service = service;
	}

	@Override
	protected Class<AnnouncementItem> itemClass() {
		return AnnouncementItem.class;
	}

	@Override
	@GridStandardDefinition(
			insertClass = AnnouncementEditor.class, 
			updateClass = AnnouncementEditor.class,
			detailClass = AnnouncementDetail.class)
	protected AnnouncementService initLayoutGrid(LayoutGridRegister register) throws Exception {
		return service;
	}
}
