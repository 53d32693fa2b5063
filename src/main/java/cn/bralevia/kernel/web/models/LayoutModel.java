/*
 * Builds the HTML and script fragments for an admin page layout and hands them to the view through
 * the superclass's execute. Callers fill the menu buffer through buildMenu or the menuItem
 * overloads and the channel bar through buildChannel. They can also add an east pane with
 * eastWorkspace and a south description pane with initLayout. execute then wraps the collected
 * menu items in a west zone inside menuSpace and appends the menu tree's start-up script to the
 * inherited block. Everything execute reads (menu items, context-menu items, click handler, style)
 * must be set before it runs, and initLayout must run first whenever menu items exist.
 */
package cn.bralevia.kernel.web.models;

import cn.bralevia.kernel.menus.ChannelInfo;
import cn.bralevia.kernel.menus.DesInfo;
import cn.bralevia.kernel.menus.IModuleInfo;
import cn.bralevia.kernel.menus.IStyleGetter;
import cn.bralevia.kernel.menus.IStyleInfo;
import cn.bralevia.kernel.menus.MenuInfo;
import cn.bralevia.kernel.menus.TabInfo;
import cn.bralevia.kernel.security.PrivilegeChecker;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.util.StringHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public final class LayoutModel extends PanelModel{
	
	private static final String DEFAULT_LAYOUT_NAME = "lo";
	private static final String DEFAULT_LAYOUT_MASTER = "layout-admin.vm";

	/**
	 * Shared by all instances, so getDay formats under a lock on this object.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 E");
	
	/**
	 * Stays at its default unless setStyleKey receives a non-empty key.
	 */
	private String styleKey = "default";
	private String menuTitle = "功能菜单";
	private String navigationTitle;
	private String descriptor;
	private String desHref;
	private String menuOnClick;
	private int desHeight;
	/**
	 * Null until eastWorkspace is called; each call replaces the previous pane.
	 */
	private StringBuilder eastWorkspace;
	private ContextMenuItem []cmItems;
	
	private IStyleInfo styleInfo;
	
	private final String home;
	private final StringBuilder fastNavi;
	/**
	 * Filled only by execute, so it stays empty when no menu items were added.
	 */
	private final StringBuilder menuSpace = new StringBuilder();
	private final StringBuilder channelItems = new StringBuilder();
	private final StringBuilder menuItems = new StringBuilder();

	/**
	 * A null description leaves desHeight, desHref and descriptor untouched. Otherwise exactly one
	 * of desHref or descriptor is set, depending on isHref, and desHeight is set in both cases.
	 */
	public void initLayout(String title, IStyleGetter styleGetter) {
		navigationTitle = title;
		styleInfo = styleGetter.getStyle();
		final DesInfo des = styleGetter.getDes();
		if(null != des){
			desHeight = des.getHeight();
			if(des.isHref()){
				desHref = des.getValue();
			}else{
				descriptor = des.getValue();
			}
		}
	}
	
	@Override
	public StandardModel execute(String view) {
		if(menuItems.length() > 0){//如果有菜单才构建菜单
			// Reads the menu width from styleInfo, so initLayout must already have run whenever
			// menu items exist.
			menuSpace.append("<div title='").append(menuTitle).append("' data-settings=\"zone:'west', split:true, iconClassname:'icon-computer'\" style='width:").append(styleInfo.getMenuWidth()).append("px;'>");
			// When a south pane exists, the tree goes into a nested layout's center zone beside
			// that pane; otherwise it sits directly in the west zone.
			String south = buildSouth();
			if(null != south){
				menuSpace.append("<div class='bupborderlayout' fit='true'>")
					.append(south)
					.append("<div data-settings=\"zone:'center', border:false\" style='padding:0px;margin:0px;'>");
				initMenus(menuSpace, block);
				menuSpace.append("</div></div>");
			}else{
				initMenus(menuSpace, block);
			}
			menuSpace.append("</div>");
		}
		return super.execute(view);
	}

	/**
	 * Writes the menu list into menuSpace and the start-up call into block. With context-menu
	 * items the call targets '#cm-tree-sys-menus' and passes an array. For two items plus a click
	 * handler it produces
	 * jQuery('#cm-tree-sys-menus').__menu([{...},{...}],function(menuButton){...});. Each item's
	 * div is also appended to menuSpace after the list.
	 */
	private void initMenus(StringBuilder menuSpace, StringBuilder block) {
		menuSpace.append("<ul id='tree-sys-menus'>")
			.append(menuItems)
			.append("</ul>");
		if(null != cmItems && cmItems.length > 0){
			block.append("jQuery('#cm-tree-sys-menus').__menu([");
			// The first item is written without a separator and each later one after a comma, so
			// the array has no trailing comma.
			cmItems[0].parse(menuSpace, block);
			for(int i = 1; i < cmItems.length; i ++){
				cmItems[i].parse(menuSpace, block.append(','));
			}
			block.append(']');
			if(StringHelper.isNotEmpty(menuOnClick)){
				block.append(",function(menuButton){")
					.append(menuOnClick)
					.append("});");
			}else{
				block.append(");");
			}
		}else if(StringHelper.isNotEmpty(menuOnClick)){
			block.append("jQuery('#tree-sys-menus').__menu(function(menuButton){")
				.append(menuOnClick).append("});");
		}else{
			block.append("jQuery('#tree-sys-menus').__menu();");
		}
	}
	
	public static class ContextMenuItem{
		private final String name;
		private final String event;
		private String icon;

		/**
		 * Uses an empty icon class.
		 */
		public ContextMenuItem(String name, String event){
			this("", name, event);
		}

		public ContextMenuItem(String icon, String name, String event){
			this.name = name;
			this.event = event;
			this.icon = icon;
		}
		
		/**
		 * Writes the item's markup into cm and its JavaScript object literal into ev. Name and
		 * event text are inserted exactly as given.
		 */
		void parse(StringBuilder cm, StringBuilder ev){
			cm.append("<div data-settings=\"iconClassname:'")
				.append(icon)
				.append("'\">")
				.append(name)
				.append("</div>");
			ev.append("{name:'").append(name)
				.append("',event:function(){")
				.append(event)
				.append("}}");
		}
	}

	/**
	 * Calling with no arguments stores an empty array, which initMenus handles the same as null.
	 */
	public void menuContextMenu(ContextMenuItem ... cmItems){
		this.cmItems = cmItems;
	}

	public void setMenuOnClick(String menuOnClick){
		this.menuOnClick = menuOnClick;
	}
	
	/**
	 * An href takes precedence over inline text. Returns null when neither is set, which tells
	 * execute to skip the nested layout.
	 */
	private String buildSouth() {
		if(StringHelper.isNotEmpty(desHref)){
			return "<div data-settings=\"zone:'south', split:true, border:false\" style='height:" + desHeight + "px;' href='" + desHref + "' ></div>";
		}
		if(StringHelper.isNotEmpty(descriptor)){
			return "<div data-settings=\"zone:'south', split:true, border:false\" style='height:" + desHeight + "px;' >" + descriptor + "</div>";
		}
		return null;
	}

	/**
	 * Uses the default master template and publishes the model under the short name held in
	 * DEFAULT_LAYOUT_NAME.
	 */
	public LayoutModel(String mid, HttpServletRequest request, String home){
		super(mid, request, DEFAULT_LAYOUT_MASTER);
		this.home = home;
		this.fastNavi = new StringBuilder();
		setModelName(DEFAULT_LAYOUT_NAME);
	}
	
	/**
	 * Any width below 100 becomes 250, so 80 gives 250 while 100 is kept. The east content, when
	 * not null, becomes the pane's inner markup.
	 */
	public void eastWorkspace(String title, String href, int width, boolean collapsed, StringBuilder east){
		eastWorkspace = new StringBuilder("<div data-settings=\"zone:'east'\"");
		if(StringHelper.isNotEmpty(title)){
			eastWorkspace.append(" title='").append(title).append("'");
		}
		if(StringHelper.isNotEmpty(href)){
			eastWorkspace.append(" href='").append(href).append("'");
		}
		if(width < 100){
			width = 250;
		}
		eastWorkspace.append(" id='eastWorkspace' style='width:")
			.append(width)
			.append("px;' collapsed='")
			.append(collapsed ? "true" : "false")
			.append("'>");
		if(null != east){
			eastWorkspace.append(east);
		}
		eastWorkspace.append("</div>");
	}
	
	public String getDay(){
		synchronized(sdf){
			return sdf.format(new Date());
		}
	}

	public StringBuilder getEastWorkspace() {
		return eastWorkspace;
	}
	
	public String getDescriptor() {
		return descriptor;
	}

	public IStyleInfo getStyle() {
		return styleInfo;
	}

	/**
	 * Only this overload skips null. The others append whatever they receive, and a null is
	 * appended as the text "null".
	 */
	public void menuItem(StringBuilder item){
		if(null != item){
			menuItems.append(item);
		}
	}

	public void menuItem(StringBuilder item0, String item1){
		menuItems.append(item0)
			.append(item1);
	}

	public void menuItem(String item){
		menuItems.append(item);
	}

	public void menuItem(String item0, String item1){
		menuItems.append(item0)
			.append(item1);
	}

	public void menuItem(String item0, String item1, String item2){
		menuItems.append(item0)
			.append(item1)
			.append(item2);
	}
	
	/**
	 * Returns the live buffer, so appends to it go straight into the menu that execute renders.
	 */
	public StringBuilder menuBuilder(){
		return menuItems;
	}

	public String getNavigationTitle() {
		return navigationTitle;
	}

	/**
	 * Ignores an empty title and keeps the current one; returns this for chaining.
	 */
	public LayoutModel setMenuTitle(String menuTitle) {
		if(StringHelper.isNotEmpty(menuTitle)){
			this.menuTitle = menuTitle;
		}
		return this;
	}

	public String getDesHref() {
		return desHref;
	}
	
	public StringBuilder getFastNavi() {
		return fastNavi;
	}
	
	public String getHome() {
		return home;
	}

	public int getDesHeight() {
		return desHeight;
	}

	public String getStyleKey() {
		return styleKey;
	}

	public void setStyleKey(String styleKey) {
		if(StringHelper.isNotEmpty(styleKey)){
			this.styleKey = styleKey;
		}
	}

	public StringBuilder getChannelItems() {
		return channelItems;
	}

	/**
	 * Publishes userName and moduleName, then writes the home link followed by one entry per
	 * channel the user may see. Once a selection is found that is not the last entry, every later
	 * unselected entry gets afterSelected. With channels A, B, C and B selected: home and A are
	 * plain, B is channelSelected and C is afterSelected. If C were selected it would be
	 * lastChannelSelected.
	 */
	public void buildChannel(IModuleInfo module, IOperator user, PrivilegeChecker privilege, String selected){
		final List<ChannelInfo> cis = module.getChannels(user, privilege);
		addObject("userName", user.getUsername());
		addObject("moduleName", module.getName());
		channelItems.append("<li");
		String channelClass = "";
		if(StringHelper.isEmpty(selected)){ //首页
			// With no channels, the selected home link is also the last entry.
			if(cis.isEmpty()){
				channelItems.append(" class='lastChannelSelected'");
			}else{
				channelItems.append(" class='channelSelected'");
				channelClass = " class='afterSelected'";
			}
		}
		channelItems.append("><a href='").append(module.getEndpoint()).append("'><span>").append("首页").append("</span></a></li>");
		// i is the 1-based position, so i == cis.size() marks the last channel.
		int i = 0;
		for(ChannelInfo channel : cis){
			i ++;
			channelItems.append("<li");
			if(channel.selected(selected)){
				if(i == cis.size()){
					channelItems.append(" class='lastChannelSelected'");
				}else{
					channelItems.append(" class='channelSelected'");
					channelClass = " class='afterSelected'";
				}
			}else{
				channelItems.append(channelClass);
			}
			channelItems.append('>');
			channel.button(privilege, channelItems);
			channelItems.append("</li>");
		}
	}

	/**
	 * icon_menu gathers one CSS rule per menu that has a custom icon and is published as
	 * "icon_menu". Tabs the user may access are appended after the menu tree.
	 */
	public void buildMenu(ChannelInfo channel, PrivilegeChecker privilege, String selected) {
		final StringBuilder icon_menu = new StringBuilder("<style type='text/css'>");
		final StringBuilder mi = menuHtml(channel.getMenus(), selected, privilege, icon_menu);
		if(null != mi && mi.length() > 0){
			menuItems.append(mi);
		}
		for(TabInfo tsi : channel.getTabs()){
			if(privilege.hasPrivilege(tsi)){
				menuItems.append("<li data-settings=\"");
				menuItems.append("iconClassname:'icon-menu'");
				menuItems.append(",id:'").append(tsi.getId()).append("'");
				menuItems.append("\"><span>");
				if(tsi.selected(selected)){
					tsi.button(menuItems, "menuSelected");
				}else{
					tsi.button(menuItems, "");
				}
				menuItems.append("</span></li>");
			}
		}
		addObject("icon_menu", icon_menu.append("</style>"));
	}

	/**
	 * Recurses depth-first and returns null only for a null list; an empty list yields an empty
	 * builder. The icon CSS rule is emitted whether or not the user holds the privilege.
	 */
	private StringBuilder menuHtml(List<MenuInfo> menus, String sid, PrivilegeChecker privilege, StringBuilder icon_menu){
		if(null == menus) return null;
		final StringBuilder ul = new StringBuilder();
		for(MenuInfo menu : menus){
			final StringBuilder subul = menuHtml(menu.getMenus(), sid, privilege, icon_menu);
			final String iconCls = menu.getIconCls();
			final boolean bl_icon = StringHelper.isNotEmpty(iconCls);
			String menu_id = menu.getId();
			if(bl_icon){
				icon_menu.append(".icon-menu-").append(menu_id).append("{background:url('").append(iconCls).append("') no-repeat; background-size:contain;}");
			}
			// A permitted menu with non-empty children gets the folder icon and a nested list;
			// otherwise it gets the leaf icon.
			if(privilege.hasPrivilege(menu)){
				final boolean selected = menu.selected(sid);
				if(null != subul && subul.length() > 0){
					ul.append("<li data-settings=\"");
					if(bl_icon){
						ul.append("iconClassname:'icon-menu-").append(menu_id).append("'");
					}else{
						ul.append("iconClassname:'icon-menus'");
					}
					ul.append(",id:'").append(menu_id).append("'");
					ul.append("\">");
					button(ul, menu, selected).append("<ul>").append(subul).append("</ul>");
				}else{
					ul.append("<li data-settings=\"");
					if(bl_icon){
						ul.append("iconClassname:'icon-menu-").append(menu_id).append("'");
					}else{
						ul.append("iconClassname:'icon-menu'");
					}
					ul.append(",id:'").append(menu_id).append("'");
					ul.append("\">");
					button(ul, menu, selected);
				}
				ul.append("</li>");
			}else{
				// A menu without the privilege stays as a non-clickable label whenever its child
				// list is non-null, which keeps permitted descendants reachable.
				if(null != subul){
					ul.append("<li data-settings=\"");
					if(bl_icon){
						ul.append("iconClassname:'icon-menu-").append(menu_id).append("'");
					}else{
						ul.append("iconClassname:'icon-menus'");
					}
					ul.append(",id:'").append(menu_id).append("'");
					ul.append("\"><span><a href='javascript:void(null);'>").append(menu.getName()).append("</a></span><ul>").append(subul).append("</ul></li>");
				}
			}
		}
		return ul;
	}
	
	/**
	 * Wraps the menu's button in a span and returns a so callers can chain further appends.
	 */
	private StringBuilder button(StringBuilder a, MenuInfo menu, boolean selected){
		a.append("<span>");
		if(selected){
			menu.button(a, "menuSelected ");
		}else{
			menu.button(a, "");
		}
		return a.append("</span>");
	}

	public StringBuilder getMenuSpace() {
		return menuSpace;
	}
}
