/*
 * Serves the operation-log grid under s/sys/operate by handing LogService to the generic grid
 * controller and naming LogItem as the row type. The rest of the request handling is inherited
 * from AbstractGridController.
 */
package cn.bralevia.controllers.mgr;

import cn.bralevia.core.plugins.LogService;
import cn.bralevia.entities.plugins.LogEntity;
import cn.bralevia.kernel.web.controllers.AbstractGridController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("s/sys/operate")
public class SuperLogController extends AbstractGridController<LogEntity, LogItem>{
	@Autowired
	public SuperLogController(LogService service){
		super(service);
	}

	@Override
	public Class<LogItem> itemClass() {
		return LogItem.class;
	}
}
