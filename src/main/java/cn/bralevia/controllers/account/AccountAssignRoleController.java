/*
 * Provides the role-assignment dialog for an account, the role privilege tree and the save action.
 * get builds checkbox HTML for the roles the current user may see, checking those the account
 * already holds. privileges walks the role's module: channels, then their menus recursively
 * through visitMenus, then tabs and tab items. It marks ids the role owns as checked. Super users
 * see every node, while other users see only checked menus and tabs and channels that keep
 * children. assign parses a comma-separated id list and saves it.
 */
package cn.bralevia.controllers.account;

import cn.bralevia.core.plugins.AccountService;
import cn.bralevia.core.plugins.RoleService;
import cn.bralevia.entities.plugins.AccountEntity;
import cn.bralevia.entities.plugins.RoleEntity;
import cn.bralevia.kernel.menus.ChannelInfo;
import cn.bralevia.kernel.menus.IModuleInfo;
import cn.bralevia.kernel.menus.MenuInfo;
import cn.bralevia.kernel.menus.ModuleManager;
import cn.bralevia.kernel.menus.TabInfo;
import cn.bralevia.kernel.menus.TabItem;
import cn.bralevia.kernel.support.models.Node;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.controllers.AbstractController;
import cn.bralevia.kernel.web.models.DialogModel;
import cn.bralevia.kernel.web.models.JsonResult;

import java.util.ArrayList;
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
@RequestMapping("s/sys/account")
public class AccountAssignRoleController extends AbstractController {

	@Autowired
	private RoleService roleService;

	@Autowired
	private AccountService accountService;

	@Autowired
	private ModuleManager moduleManager;

	/** 分配角色 */
	@RequestMapping(value = "!{mid}/assign.do", method = { RequestMethod.POST, RequestMethod.GET })
	public ModelAndView get(HttpServletRequest request, @PathVariable("mid") String mid, Long id, String gridid) {
		// The element ids follow role_chk_<rid> and role_a_<rid>; for example, role 7 yields
		// role_chk_7 and role_a_7.
		DialogModel model = new DialogModel(mid, request);
		model.addForm(id);
		model.addObject("gridid", gridid);
		model.addObject("id", id);
		AccountEntity account = this.accountService.get(id);
		model.addObject("name", account.getName());
		model.addObject("loginName", account.getLoginName());
		// Ids of roles the account already holds. Any listed role found in here is rendered with
		// checked='true'.
		List<Long> user_roles = this.roleService.getRolesId(id);

		StringBuffer html = new StringBuffer();

		for (RoleEntity role : this.roleService.getRoles(this.getUser())) {

			Long rid = role.getId();
			html.append("<input type='checkbox' id='role_chk_").append(rid).append("' ");
			if (user_roles.contains(rid)) {
				html.append("checked='true'");
			}
			html.append(" />&nbsp;<a href='#' id='role_a_").append(rid).append("'>").append(role.getName()).append("</a><br/>");
		}
		model.addObject("roles", html);
		return model.execute("sys/account/account-assign");
	}

	@ResponseBody
	@RequestMapping(value = "!{mid}/assign/!{rid}/privileges", method = { RequestMethod.POST, RequestMethod.GET })
	public List<Node> privileges(HttpServletRequest request, @PathVariable("mid") String mid, @PathVariable("rid") Long rid) {
		// Returns null, not an empty tree, when the role id is missing or does not resolve to a
		// role.
		if (null == rid)
			return null;
		RoleEntity role = this.roleService.get(rid);

		if (null == role)
			return null;

		// The tree has a single root, the role's module. Channels hang under it, and under each
		// channel come its menus followed by its tabs.
		IModuleInfo mi = this.moduleManager.module(role.getModuleKey());
		List<String> selectedIds = this.roleService.getPrivilegeMeunId(rid);

		List<Node> module_nodes = new ArrayList<Node>();
		Node module_node = new Node(mi.getId(), mi.getName());

		List<Node> nodes = new ArrayList<Node>();
		for (ChannelInfo ci : mi.getChannels()) {
			Node node = new Node(ci.getId(), ci.getName(), mi.getId());

			List<Node> menus = this.visitMenus(ci.getMenus(), ci.getId(), selectedIds);
			List<Node> tab_nodes = new ArrayList<Node>();
			for (TabInfo ti : ci.getTabs()) {
				String tid = ti.getId();
				Node tab_node = new Node(tid, ti.getName(), ci.getId());
				// A tab node is kept only for super users or when checked. Its item nodes are kept
				// in either case, checked or not.
				boolean tab_checked = selectedIds.contains(tid);
				if (tab_checked) {
					tab_node.setChecked(true);
					tab_node.setIconCls("icon-accept");
				}
				List<Node> tabitem_nodes = new ArrayList<Node>();
				for (TabItem item : ti.getItems()) {
					Node tabitem_node = new Node(item.getId(), item.getName(), tid);
					if (selectedIds.contains(item.getId())) {
						tabitem_node.setChecked(true);
						tabitem_node.setIconCls("icon-accept");
					}
					tabitem_nodes.add(tabitem_node);
				}
				if (!tabitem_nodes.isEmpty()) {
					tab_node.setChildren(tabitem_nodes);
				}
				if (this.getUser().isSuper() || tab_checked) {
					tab_nodes.add(tab_node);
				}
			}
			if (!tab_nodes.isEmpty()) {
				// a channel without menus has no list yet
				if (null == menus) {
					menus = new ArrayList<Node>();
				}
				menus.addAll(tab_nodes);
			}
			if (null != menus && !menus.isEmpty()) {
				node.setChildren(menus);
			}
			// Super users keep every channel, even an empty one. For other users, a channel with
			// no remaining menus or tabs is dropped.
			if (!this.getUser().isSuper() && (null == node.getChildren() || node.getChildren().isEmpty()))
				continue;
			nodes.add(node);
		}
		module_node.setChildren(nodes);
		module_nodes.add(module_node);

		return module_nodes;
	}

	/**
	 * Returns null for a null or empty list, which callers test for. For a non-super user, an
	 * unselected menu is skipped before the recursion, so its whole subtree is hidden even if a
	 * child is selected.
	 */
	private List<Node> visitMenus(List<MenuInfo> menus, String parentId, List<String> selectedIds) {
		if (null == menus || menus.isEmpty())
			return null;
		List<Node> nodes = new ArrayList<Node>();
		for (MenuInfo mi : menus) {
			String mid = mi.getId();
			Node _node = new Node(mid, mi.getName(), parentId);

			if (selectedIds.contains(mid)) {
				_node.setChecked(true);
				_node.setIconCls("icon-accept");
				nodes.add(_node);
			} else {
				if (!this.getUser().isSuper())
					continue;
				nodes.add(_node);
			}

			List<Node> children = this.visitMenus(mi.getMenus(), mid, selectedIds);
			if (null != children && !children.isEmpty()) {
				_node.setChildren(children);
			}
		}
		return nodes;
	}

	/** 保存 */
	@ResponseBody
	@RequestMapping(value = "!{mid}/assign!save.b", method = RequestMethod.POST)
	public final JsonResult assign(HttpServletRequest request, @PathVariable("mid") String mid, Long id, String roles) {
		// Role ids arrive as a comma-separated string; for example, "3,5" becomes [3, 5] and is
		// saved for the account as the current user.
		Long[] roleIds = StringHelper.toLongArray(roles, ",");
		this.roleService.saveAssignRole(this.getUser(), id, roleIds);
		return JsonResult.result();
	}

}
