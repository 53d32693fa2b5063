/*
 * Serves the tag grid under s/sys/tag by passing TagService to the generic grid controller. It
 * names TagItem as the row type, and TagItem's AsDataGrid annotation points at TagCondition.
 */
package cn.bralevia.controllers.mgr;

import cn.bralevia.core.plugins.TagService;
import cn.bralevia.entities.plugins.TagEntity;
import cn.bralevia.kernel.web.controllers.AbstractGridController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("s/sys/tag")
public class SuperTagController extends AbstractGridController<TagEntity, TagItem>{
	
	@Autowired
	public SuperTagController(TagService service){
		super(service);
	}

	@Override
	public Class<TagItem> itemClass() {
		return TagItem.class;
	}
}
