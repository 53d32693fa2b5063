/*
 * Shows and saves which menus of the current channel an administrator may use. The get handler
 * loads the account and the menu ids it already holds, then builds one checkbox per channel menu
 * as raw HTML for the dialog. It also passes the channel and module ids, which the dialog posts
 * back to assign along with the checked values as one comma-joined string. assign hands these to
 * the role service together with the current user.
 */
package cn.bralevia.controllers.account.admin;

import cn.bralevia.core.plugins.AccountService;
import cn.bralevia.core.plugins.RoleService;
import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.kernel.menus.ChannelInfo;
import cn.bralevia.kernel.menus.MenuInfo;
import cn.bralevia.kernel.menus.ModuleManager;
import cn.bralevia.kernel.web.controllers.AbstractController;
import cn.bralevia.kernel.web.models.DialogModel;
import cn.bralevia.kernel.web.models.JsonResult;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("s/sys/admin")
public class AdminPrivilegeController extends AbstractController{

	@Autowired
	private AccountService accountService;

	@Autowired
	private RoleService roleService;

	@Autowired
	private ModuleManager moduleManager;

	@RequestMapping(value = "!{mid}/adminPrivilege.do", method = {RequestMethod.POST, RequestMethod.GET})
	public ModelAndView get(
			HttpServletRequest request,
			@PathVariable("mid") String mid,
			Long id,
			String gridid){
		DialogModel model = new DialogModel(mid, request);
		model.addForm(id);
		model.addObject("gridid", gridid);
		model.addObject("id", id);
		// The account is loaded only for the name and login name shown in the dialog header.
		AccountEntity account = accountService.get(id);
		model.addObject("name", account.getName());
		model.addObject("loginName", account.getLoginName());
		ChannelInfo channelInfo = moduleManager.getChannelManager();
		// The ids the account already holds in this channel, used below to pre-check boxes.
		List<String> menuIds = accountService.getMenuIds(id, channelInfo);
		StringBuffer html = new StringBuffer();
		// The checkbox order follows the channel's menu list. For example, menus A and B with
		// menuIds [B] give two boxes named admin_menu, with only B checked.
		for(MenuInfo menu : channelInfo.getMenus()) {
			String menuid = menu.getId();
			html.append("<input type='checkbox' name='admin_menu' value='").append(menuid).append("' ");
			if(menuIds.contains(menuid)) {
				html.append("checked='true'");
			}
			html.append(" />&nbsp;").append(menu.getName()).append("<br/>");
		}
		// The StringBuffer itself goes into the model, so the view renders it through its
		// toString.
		model.addObject("privileges", html);
		model.addObject("channelId", channelInfo.getId());
		model.addObject("moduleId", moduleManager.getId());
		return model.execute("sys/admin/admin-privilege");
	}

	@ResponseBody
	@RequestMapping(value = "!{mid}/adminPrivilege!save.b", method = RequestMethod.POST)
	public final JsonResult assign(
			@PathVariable("mid") String mid,
			String moduleId,
			String channelId,
			Long id,
			String privileges){
		try {
			// privileges is split on commas. An empty string gives one empty element, and a
			// missing parameter throws inside the try and comes back as an error result.
			roleService.saveAdminPrivilege(getUser(), id, moduleId, channelId, privileges.split(","));
			return JsonResult.result();
		} catch (Exception ex) {
			return JsonResult.error(ex);
		}
	}
}
