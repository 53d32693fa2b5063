/*
 * Serves the place grid under /s/sys/place with the place service and adds nothing beyond the
 * standard grid definition.
 */
package cn.bralevia.controllers.place;

import cn.bralevia.core.plugins.PlaceService;
import cn.bralevia.entities.plugins.PlaceEntity;
import cn.bralevia.kernel.web.annotations.grid.GridStandardDefinition;
import cn.bralevia.kernel.web.controllers.AbstractGridController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/s/sys/place")
public class PlaceController extends AbstractGridController<PlaceEntity, PlaceItem> {

	private final PlaceService service;

	@Autowired
	public PlaceController(PlaceService service) {
		super(service);
		this.service = service;
	}

	@Override
	protected Class<PlaceItem> itemClass() {
		return PlaceItem.class;
	}

	/**
	 * One editor class serves both insert and update, and detail uses PlaceDetail. No extra
	 * handlers are registered, so the service is returned as it is.
	 */
	@Override
	@GridStandardDefinition(insertClass = PlaceEditor.class, updateClass = PlaceEditor.class, detailClass = PlaceDetail.class)
	protected PlaceService initLayoutGrid(LayoutGridRegister register) throws Exception {
		return this.service;
	}
}
