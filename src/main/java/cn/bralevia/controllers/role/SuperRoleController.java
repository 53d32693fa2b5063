/*
 * Serves the role grid under s/sys/role and builds the HTML for a role's privilege tree.
 * initLayoutGrid wires the insert, detail and update dialogs. Insert and update run
 * RoleFormInitializer, which adds a module selector and an editable tree; detail runs
 * RoleDetailInitializer for a read-only tree. The privileges endpoint re-renders just the tree
 * when another module is picked. Each tree comes from parseHtml, which walks a module's channels,
 * nested menus and tabs, checking ids in the role's selection and actions in its bitmask.
 */
package cn.bralevia.controllers.role;

import cn.bralevia.core.plugins.RoleService;
import cn.bralevia.entities.plugins.RoleEntity;
import cn.bralevia.kernel.config.SortableItem;
import cn.bralevia.kernel.events.DialogEvent;
import cn.bralevia.kernel.menus.ActionInfo;
import cn.bralevia.kernel.menus.ChannelInfo;
import cn.bralevia.kernel.menus.IModuleInfo;
import cn.bralevia.kernel.menus.MenuInfo;
import cn.bralevia.kernel.menus.TabInfo;
import cn.bralevia.kernel.menus.TabItem;
import cn.bralevia.kernel.support.services.IService;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.annotations.grid.GridStandardDefinition;
import cn.bralevia.kernel.web.controllers.AbstractGridController;
import cn.bralevia.kernel.web.handlers.DialogDetailHandler;
import cn.bralevia.kernel.web.handlers.DialogFormInitializer;
import cn.bralevia.kernel.web.handlers.DialogInsertHandler;
import cn.bralevia.kernel.web.handlers.DialogUpdateHandler;
import cn.bralevia.kernel.web.models.DialogModel;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("s/sys/role")
public class SuperRoleController extends AbstractGridController<RoleEntity, RoleItem> {

	/**
	 * Kept with its concrete type for the role-specific lookups getPrivilegeMeunId and getActions;
	 * the same instance goes to the superclass.
	 */
	private final RoleService service;

	
	@Autowired
	public SuperRoleController(RoleService service) {
		super(service);
		this.service = service;
	}

	/**
	 * Answers the selector reload with only the tree, without the div-privileges wrapper, because
	 * the output is loaded inside that wrapper; layout-empty.vm keeps page chrome out.
	 */
	@RequestMapping("!{key}/{module}!privileges.do")
	public String privileges(Model m, @PathVariable(value="key") String key, @PathVariable(value="module") String module, Long roleid){
		List<String> selectedIds;
		// A missing or non-positive roleid skips the lookup, so every box starts unchecked.
		if(null != roleid && roleid > 0){
			selectedIds = service.getPrivilegeMeunId(roleid);
		} else {
			selectedIds = Collections.emptyList();
		}
		StringBuilder html = new StringBuilder();
		parseHtml(html, module, selectedIds, roleid, false);
		m.addAttribute("privileges", html);
		m.addAttribute("layout", "layout-empty.vm");
		return "u-sys-role";
	}

	/**
	 * Shared by the insert and update dialogs. It returns the form unchanged and only adds the
	 * module options and the wrapped, editable tree to the model.
	 */
	private class RoleFormInitializer implements DialogFormInitializer<RoleEntity> {
		@Override
		public Object init(IService<RoleEntity> is, DialogModel model, DialogEvent event, Long id, Object form) {
			String moduleKey = null;
			RoleEditor editor = (RoleEditor) form;
			List<String> selectedIds;
			// A null form gets an empty selection. Otherwise the role's current privilege ids are
			// loaded and its saved module becomes the one shown.
			if(null != editor){
				moduleKey = editor.getModuleKey();
				selectedIds = service.getPrivilegeMeunId(id);
			} else {
				selectedIds = Collections.emptyList();
			}
			StringBuilder modules = new StringBuilder();
			for(IModuleInfo m : moduleManager.modules()){
				String mk = m.getId();
				modules.append("<option");
				// With no module and no id, the first module becomes the one shown and nothing is
				// marked selected, so the browser shows it by default. Example: with modules A and
				// B and a new role, the tree for A is rendered; editing a role saved under B marks
				// B selected.
				if(StringHelper.isEmpty(moduleKey) && null == id){
					moduleKey = mk;
				} else if(mk.equals(moduleKey)){
					modules.append(" selected='selected'");
				}
				modules.append(" value='").append(mk).append("'>").append(m.getName()).append("</option>");
			}
			model.addObject("id", id);
			model.addObject("moduleKey", modules);
			// This id is the target of the onChange reload in RoleEditor.
			StringBuilder html = new StringBuilder("<div id='div-privileges'>");
			parseHtml(html, moduleKey, selectedIds, id, false);
			html.append("</div>");
			model.addObject("privileges", html);
			return form;
		}
		
	}
	
	/**
	 * For the detail dialog the tree is read-only, with images instead of inputs, and is stored as
	 * a string on the RoleDetail form rather than in the model.
	 */
	private class RoleDetailInitializer implements DialogFormInitializer<RoleEntity> {
		@Override
		public Object init(IService<RoleEntity> is, DialogModel model, DialogEvent event, Long id, Object form) {
			RoleDetail detail = (RoleDetail) form;
			String moduleKey = detail.getModuleKey();
			List<String> selectedIds = service.getPrivilegeMeunId(id);
			StringBuilder html = new StringBuilder();
			parseHtml(html, moduleKey, selectedIds, id, true);
			detail.setPrivileges(html.toString());
			return form;
		}
		
	}

	/**
	 * Appends nothing when key names no known module. Otherwise it writes the module name row, a
	 * row per channel at 30px, its menus from 60px via visitMenus, then each tab at 60px and its
	 * items at 90px. Channel classes count from C1 and tabs append -n, so the items of the first
	 * channel's second tab share class C1-2 with that tab's links.
	 */
	private void parseHtml(StringBuilder html, String key, List<String> selectedIds, Long roleId, boolean readonly) {
		IModuleInfo mi = moduleManager.module(key);
		if(null != mi){
			html.append("<div style='width:100%;height:300px;overflow-y:scroll;margin:0;padding:0;'><table width='90%' class='editor'>");
			html.append("<tbody id='role-privilege-editor'><tr><td>");
			html.append(mi.getName());
			if(!readonly){
				html.append("<div style='color:#FF0000;font-size:11px;padding-left:5px;'>（提示：“全选”-选中菜单以及所有子级菜单；“取消”-取消选中菜单以及所有子级菜单。）</div>");
			}
			html.append("</td></tr>");
			int i = 1;
			for(ChannelInfo ci : mi.getChannels()){
				String checkboxClass = "C"+i++;
				html.append("<tr><td style='padding-left:30px;'>");
				__checked(html, ci.getId(), selectedIds, checkboxClass, readonly);
				__name(html, ci);
				visitMenus(ci.getMenus(), html, selectedIds, 2, checkboxClass, roleId, readonly);
				int j = 1;
				for(TabInfo ti : ci.getTabs()){
					String cbcls = checkboxClass+'-'+j++;
					html.append("<tr><td style='padding-left:60px;'>").append(ti.getName());
					__button(html, cbcls, readonly);
					html.append("</td></tr>");
					for(TabItem item : ti.getItems()){
						String iid = item.getId();
						html.append("<tr><td style='padding-left:90px;'>");
						__checked(html, iid, selectedIds, cbcls, readonly);
						__name(html, item).append("</td></tr>");
					}
				}
				html.append("</td></tr>");
			}
			html.append("</tbody></table></div>");
		}
	}

	private StringBuilder __name(StringBuilder html, SortableItem item) {
		html.append("<label for='").append(item.getId()).append("'>").append(item.getName()).append("</label>");
		return html;
	}
	
	private void __checked(StringBuilder html, boolean checked) {
		html.append("<img src='");
		if(checked){
			html.append(toUrl("/res/images/checkedBox.png"));
		} else {
			html.append(toUrl("/res/images/notCheckBox.png"));
		}
		html.append("'/>");
	}

	/**
	 * Editable boxes are all named privileges, with the id as value and element id, so checked ids
	 * submit under one name and each label from __name targets its box.
	 */
	private void __checked(StringBuilder html, String mid, List<String> selected, String chkClss, boolean readonly) {
		if(readonly){
			__checked(html, selected.contains(mid));
		} else {
			html.append("<input type='checkbox' class='").append(chkClss).append("' name='privileges' value='").append(mid);
			if(selected.contains(mid)) html.append("' checked='checked");
			html.append("' id='").append(mid).append("'/>");
		}
	}
	
	/**
	 * Renders one menu level and recurses one level deeper, indenting deep*30 px. Each class
	 * extends its parent's: under channel C1, the second menu is C1C2 and its first submenu
	 * C1C2C1. A null or empty list writes nothing, not even the buttons or the row close.
	 */
	private void visitMenus(List<MenuInfo> menus, StringBuilder html, List<String> selectedIds, int deep, String checkboxClass, Long roleId, boolean readonly) {
		if(null == menus || menus.isEmpty()) return;
		__button(html, checkboxClass, readonly);
		html.append("</td></tr>");
		int left = deep*30;
		int i = 1;
		for(MenuInfo mi : menus){
			String chkClss = checkboxClass+"C"+i++;
			String mid = mi.getId();
			html.append("<tr><td style='padding-left:").append(left).append("px;'>");
			__checked(html, mid, selectedIds, chkClss, readonly);
			__name(html, mi);
			// Bitmask of the role's granted actions on this menu; an action counts as granted when
			// every bit of its key is set. Example: mask 5 grants keys 1 and 4 but not 2, and key
			// 0 always counts as granted.
			long actions = service.getActions(mid, roleId);
			ActionInfo[] actions_array = mi.getActions();
			if(null != actions_array && actions_array.length > 0){
				html.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
				for(ActionInfo action : actions_array){
					int key = action.getKey();
					// Each menu's action boxes share this name, with the key as value and at_<menu
					// id>_<key> as element id for the label that follows.
					String key_actions = mid+"_actions";
					if(readonly){
						__checked(html, (actions & key) == key);
					} else {
						html.append("<input type='checkbox' name='").append(key_actions).append("' class='").append(chkClss)
						.append("' value='").append(key);
						if((actions & key) == key) html.append("' checked='checked");
						html.append("' id='at_").append(mid).append('_').append(action.getKey()).append("'/>");
					}
					html.append("<label for='at_").append(mid).append('_').append(action.getKey()).append("'>").append(action.getName()).append("</label>");
				}
			}
			List<MenuInfo> smenus = mi.getMenus();
			visitMenus(smenus, html, selectedIds, deep+1, chkClss, roleId, readonly);
		}
	}

	/**
	 * Only editable trees get the select-all and cancel links, and both carry the group's checkbox
	 * class.
	 */
	private void __button(StringBuilder html, String cbcls, boolean readonly) {
		if(!readonly){
			html.append("<a style='padding-left:40px;' href='javascript:void(0);' name='privileges_allsel' class='")
				.append(cbcls).append("'>全选</a>");
			html.append("<span style='color:#bfbfbf;'>&nbsp;|&nbsp;</span>")
				.append("<a href='javascript:void(0);' name='privileges_cancel' class='")
				.append(cbcls).append("'>取消</a>");
		}
	}

	/**
	 * Puts insert on the toolbar, then detail and update as row buttons in ordinal order. Insert
	 * and update each get their own RoleFormInitializer over RoleEditor, and detail uses
	 * RoleDetail with the read-only initializer.
	 */
	@Override
	@GridStandardDefinition
	protected RoleService initLayoutGrid(LayoutGridRegister register) throws Exception {
		DialogInsertHandler<RoleEntity> dih = new DialogInsertHandler<>(register, service, RoleEditor.class);
		dih.setFormInitializer(new RoleFormInitializer());
		dih.register(register.toolbar()).ordinal(0);
		
		DialogDetailHandler<RoleEntity> ddh = new DialogDetailHandler<>(register, service, RoleDetail.class);
		ddh.setFormInitializer(new RoleDetailInitializer());
		ddh.register(register.button()).ordinal(0);
		
		DialogUpdateHandler<RoleEntity> duh = new DialogUpdateHandler<>(register, service, RoleEditor.class);
		duh.setFormInitializer(new RoleFormInitializer());
		duh.register(register.button()).ordinal(1);

		return service;
	}

	@Override
	protected Class<RoleItem> itemClass() {
		return RoleItem.class;
	}
	
}
