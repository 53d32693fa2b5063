/*
 * Builds the list of modules the logged-in user may pick, as id/name items sent back in the
 * response body for a combo box. Super users get the host entry from ModuleManager first, then
 * every module it registers. Other users get the module keys UserService grants them, each
 * resolved through ModuleManager.
 */
package cn.bralevia.controllers;

import cn.bralevia.kernel.menus.IModuleInfo;
import cn.bralevia.kernel.menus.ModuleManager;
import cn.bralevia.kernel.security.AuthenticatedUserDetails;
import cn.bralevia.kernel.security.LogonUser;
import cn.bralevia.kernel.support.models.Item;
import cn.bralevia.kernel.support.services.UserService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/s/common")
public class ComboBoxController extends AuthenticatedUserDetails{
    @Autowired
    private ModuleManager moduleManager;
    
    @Autowired
    private UserService userService;
    @ResponseBody
    @RequestMapping("modules/items.do")
    public List<Item> modules(){
        List<Item> items = new ArrayList<>();
        LogonUser user = getUser();
        // Super users skip the per-user lookup entirely, so their list always starts with the host
        // itself.
        if(user.isSuper()){
            items.add(new Item(moduleManager.getId(), moduleManager.getName()));
            for (IModuleInfo module : moduleManager.modules()) {
                items.add(new Item(module.getId(), module.getName()));
            }
        }else{
            // The order of the items follows the order of the keys returned by accessableModules.
            for (String key : userService.accessableModules(user)) {
                IModuleInfo module = moduleManager.module(key);
                // Keys that ModuleManager no longer resolves are skipped, so a stale grant yields
                // no item instead of a NullPointerException.
                if(null != module)
                items.add(new Item(module.getId(), module.getName()));
            }
        }
        return items;
    }
    
}
