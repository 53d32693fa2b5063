/*
 * Menu item that can hold child menus. In init it turns its declared id and href into a hashed id,
 * a final link and a registration in the module context, then initializes its children
 * recursively. Defaults for description, key, title and attributes are filled in after the
 * children, and every item ends up in itemCached under its hashed id.
 */
package cn.bralevia.kernel.menus;

import cn.bralevia.kernel.VisibleScope;
import cn.bralevia.kernel.util.MD5Util;
import cn.bralevia.kernel.util.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class ItemInfo extends AbstractItemInfo{
	public static final String TARGET_BLANK = "_blank";
	protected List<MenuInfo> menus;
	protected ActionInfo[] actions;
	protected VisibleScope scope;
	protected long actionPrivileges;
	protected String attrs;
	protected String target;
	protected String args;
	protected DesInfo des;
	private String classPath;
	private static final String CLASS_PATH_PREFIX = "class:";
	
	public void add(MenuInfo menu){
		if(null == menus){
			this.menus = new ArrayList<>();
		}
		// The channel is copied at add time, so children added to a menu that has no channel yet
		// get a null channel.
		menu.channel = getChannel();
		menus.add(menu);
	}
	
	public final void setHref(String href) {
		this.href = href;
	}

	protected void init(IModuleContext context, IModuleInfo module, Map<String, ItemInfo> itemCached, String pid, String phref){
		// oid is the unhashed chain of ids, for example root-sys-user; children receive it as
		// their pid, and it becomes key when none is set.
		String oid = pid + '-' + id;
		id = MD5Util.getMD5(oid);
		this.module = module;
		String sph = phref;
		String ohref = href;
		if(StringHelper.isNotEmpty(ohref)){
			// A class: href keeps the class name and routes to an information page built from the
			// already hashed id.
			if(ohref.startsWith(CLASS_PATH_PREFIX)){
				classPath = ohref.substring(CLASS_PATH_PREFIX.length());
				ohref = context.path("/s/sys/information/!" + id + "/index.do");				
				href = ohref;
				context.add(this);
			}else{
				if(ohref.startsWith("/")){
					//自定义路径
					ohref = context.path(ohref);
				}else{
					// Relative hrefs hang under the parent path, and the base handed to children
					// drops a trailing .do segment: phref /s/sys with user/list.do gives
					// /s/sys/user/list.do and a child base of /s/sys/user.
					ohref = phref + '/' + ohref;
					//被定义转换成目录
					sph = ohref;
					if(sph.endsWith(".do")){
						int le = sph.lastIndexOf('/');
						sph = sph.substring(0, le);
					}
				}
				// A target without .do gets a node page, so user under /s/sys becomes
				// /s/sys/user/!id/index.do with the hashed id.
				if(ohref.endsWith(".do")){
					//url, Action实现
					href = ohref;
				}else{
					//节点定义
					href = ohref + "/!" + id + "/index.do";
				}
				context.add(ohref, this);
			}
		}else{
			context.add(this);
		}
		if(null != menus){
			// Sorting is in place, so getMenus returns the sorted order after init.
			Collections.sort(menus);
			for (MenuInfo menu : menus) {
				menu.navigation = navigation + ">>" + menu.getName();
				menu.init(context, module, itemCached, oid, sph);
			}
		}
		if(null == des){
			des = module.getDes();
		}
		if(StringHelper.isEmpty(key)){
			key = oid;
		}
		if(StringHelper.isEmpty(title)){
			title = name;
		}
		if(StringHelper.isEmpty(attrs)){
			attrs = "";
		}
		if(TARGET_BLANK.equalsIgnoreCase(target)){
			// Appended to whatever attrs already held, so the anchor written by _button carries a
			// blank target.
			attrs += " target='_blank'";
		}
		itemCached.put(id, this);
	}
	
	public String getClassPath() {
		return classPath;
	}

	@Override
	protected void __attrs(StringBuilder a) {
		a.append(attrs);
	}

	public String getAttrs() {
		return attrs;
	}
	public void setAttrs(String attrs) {
		this.attrs = attrs;
	}
	public String getArgs() {
		return args;
	}
	public void setArgs(String args) {
		this.args = args;
	}
	public DesInfo getDes() {
		return des;
	}
	public void setDes(DesInfo des) {
		this.des = des;
	}
	
	public final List<MenuInfo> getMenus() {
		return menus;
	}
	
	public final String getTarget() {
		return target;
	}
	
	public final void setTarget(String target) {
		this.target = target;
	}
	
	public ActionInfo[] getActions() {
		return actions;
	}
	
	public void setActions(ActionInfo[] actions) {
		this.actions = actions;
	}
	
	public long getActionPrivileges() {
		return actionPrivileges;
	}
	
	public void setActionPrivileges(long actionPrivileges) {
		this.actionPrivileges = actionPrivileges;
	}

	public VisibleScope getScope() {
		return scope;
	}

	public void setScope(VisibleScope scope) {
		this.scope = scope;
	}
}
