/*
 * Panel controller under s/sys/information that places the event's item in the panel model and
 * points the panel at the "information" view.
 */
package cn.bralevia.controllers;

import cn.bralevia.kernel.events.PanelEvent;
import cn.bralevia.kernel.menus.ItemInfo;
import cn.bralevia.kernel.web.controllers.AbstractPanelController;
import cn.bralevia.kernel.web.models.PanelModel;
import cn.bralevia.kernel.web.resources.StandardResourceRepository;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("s/sys/information")
public class InformationController extends AbstractPanelController {

    /**
     * Repositories keyed by the panel model's module id.
     */
    private final Map<String, StandardResourceRepository> resources = new ConcurrentHashMap<>();
    
    @Override
    protected void onLoad(PanelEvent event) throws Exception {
        PanelModel model = event.getModel();
        StandardResourceRepository srr = resources.get(model.getMid());
        // With no repository cached for this module id, the event must carry an item, or loading
        // stops with an exception.
        if(null == srr){
            // The cast requires the item to be an ItemInfo; any other type raises a
            // ClassCastException.
            ItemInfo item = (ItemInfo) event.getItem();
            if(null == item){
                throw new Exception("没有对象！");
            }
            
        }
        model.addObject("item", event.getItem());
        event.setVmPath("information");
    }

}
