/*
 * Panel controller under s/construction whose load step only points the panel at the
 * "construction" view, leaving the rest of panel handling to AbstractPanelController.
 */
package cn.bralevia.controllers;

import cn.bralevia.kernel.events.PanelEvent;
import cn.bralevia.kernel.web.controllers.AbstractPanelController;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("s/construction")
public class ConstructionController extends AbstractPanelController {

    @Override
    protected void onLoad(PanelEvent event) throws Exception {
        event.setVmPath("construction");
    }
}
