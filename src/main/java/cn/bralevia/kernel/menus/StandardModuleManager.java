/*
 * Builds the site's module and menu model once at startup, then answers lookups against it.
 * afterPropertiesSet rewrites ids and paths and fills in defaults for each module. It also reads
 * every cn/bralevia/plugins.properties on the classpath into versions, channel menus, config tabs
 * and parts, and then initialises the three channels. The channels register their items back
 * through the add methods, which fill the id, url and tab maps that find, item, menu, shortcut and
 * targetUrl read. The path helper needs servletContext, so setServletContext must run before
 * afterPropertiesSet.
 */
package cn.bralevia.kernel.menus;

import cn.bralevia.kernel.VisibleScope;
import cn.bralevia.kernel.security.ChannelPrivilege;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.util.MD5Util;
import cn.bralevia.kernel.util.StringHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.web.context.ServletContextAware;

public final class StandardModuleManager implements ModuleManager, IModuleContext, IModuleInfo, InitializingBean, ServletContextAware{
	private String id;
	private String name;
	private String endpoint;
	private String defaultEndpoint;
	private DesInfo des;
	private String path;
	
	private ServletContext servletContext;
	
	/**
	 * Keyed by each module's MD5 id as set in afterPropertiesSet; the stored value is whatever
	 * ModuleInfo.visit returns.
	 */
	private final Map<String, ModuleInfo> modules = new ConcurrentHashMap<String, ModuleInfo>(5);
	/**
	 * Copied from the constructor argument and sorted by ModuleInfo's natural order; this order
	 * drives default filling and the spreading of parts to modules.
	 */
	private final List<ModuleInfo> sortModules;
	
	private final Map<String, ItemInfo> idCached = new HashMap<String, ItemInfo>();
	private final Map<String, ItemInfo> urlCached = new HashMap<String, ItemInfo>();
	/**
	 * Holds, per href, the items that took over an href already present in urlCached.
	 */
	private final Map<String, List<ItemInfo>> dirtyUrl = new HashMap<String, List<ItemInfo>>(0);
	private final Map<String, TabItem> tabCached = new HashMap<String, TabItem>();
	private final Map<String, TabInfo> tabsCached = new HashMap<String, TabInfo>();
	
	private int menuWidth;
	private int topHeight;
	private int footHeight;
	private String systemLogo;
	private String footName;
	private String systemTitle;
	private String systemName;
	private final ChannelInfo channelSuper = new ChannelInfo(2, "SUPER", "系统管理");
	private final ChannelInfo channelManager = new ChannelInfo(1, "MANAGER", "系统管理");
	private final ChannelInfo channelUser = new ChannelInfo(0, "USER", "个人中心");
	private final Map<String, ItemInfo> itemCached = new HashMap<String, ItemInfo>();
	private final List<VersionInfo> versions = new ArrayList<VersionInfo>();
	private List<PartInfo> parts;

	private String baseTabPath;
	private String loginName;
	private String loginTitle;
	private String loginLogo;
	private String loginFoot;
	private String loginLayout;
	/**
	 * Reads the login fields at call time, so callers see the defaults filled in by
	 * afterPropertiesSet.
	 */
	private final ILoginInfo loginInfo = new ILoginInfo(){
		@Override
		public String getName() {
			return loginName;
		}

		@Override
		public String getTitle() {
			return loginTitle;
		}

		@Override
		public String getFoot() {
			return loginFoot;
		}

		@Override
		public String getLogo() {
			return loginLogo;
		}
		@Override
		public String getLayout() {
			return loginLayout;
		}
	};
	
	@Override
	public ILoginInfo loginInfo(){
		return loginInfo;
	}

	@Override
	public String getThumbnail() {
		return systemLogo;
	}

	@Override
	public ChannelInfo getChannelManager() {
		return channelManager;
	}

	/**
	 * Only the sorted list is built here; the modules map stays empty until afterPropertiesSet
	 * runs.
	 */
	public StandardModuleManager(Collection<ModuleInfo> modules){
		this.sortModules = new ArrayList<ModuleInfo>(modules);
		Collections.sort(this.sortModules);
	}

	@Override
	public String tabPath(String id) {
		// Appends the id and "/index.do" to the context-resolved base set in afterPropertiesSet,
		// so calling it before that step yields a string starting with "null".
		return baseTabPath + id + "/index.do";
	}
	public void setParts(List<PartInfo> parts){
		this.parts = parts;
	}
	@Override
	public List<PartInfo> getParts(){
		return parts;
	}
	@SuppressWarnings("resource")
	public void afterPropertiesSet() throws Exception {
		// The original id, or "SMMID" when it is empty, is kept in smmid and handed to the
		// channels, while the field itself is replaced by the MD5Util.getMD5 result.
		String smmid = this.id;
		if(StringHelper.isEmpty(smmid)){
			smmid = "SMMID";
		}
		this.id = MD5Util.getMD5(smmid);
		
		this.baseTabPath = this.path("/s/sys/tabs/!");
		
		// Must run before the module loop and channel init, which build their paths on this
		// resolved value.
		this.path = this.path("/" + this.path);
		if(StringHelper.isNotEmpty(endpoint)){
			endpoint = this.path(endpoint);
		}else{
			endpoint = path;
		}
		defaultEndpoint = this.path("/");
		if(StringHelper.isNotEmpty(systemName)){
			systemName = "<img src='" + this.path(systemName) + "' alt='" + name + "'/>";
		}else{
			systemName = name;
		}
		
		if(StringHelper.isNotEmpty(systemLogo)){
			systemLogo = this.path(systemLogo);
		}else{
			systemLogo = null;
		}
		
		if(StringHelper.isEmpty(systemTitle)){
			systemTitle = name;
		}
		// Values below 5 count as unset: a width of 0 or 4 becomes 250, while 5 is kept; the
		// heights follow the same rule with 80 and 30.
		if(menuWidth < 5){
			menuWidth = 250;
		}
		if(topHeight < 5){
			topHeight = 80;
		}
		if(footHeight < 5){
			footHeight = 30;
		}
		// The login texts fall back to the system values resolved just above, so these checks must
		// come after them.
		if(StringHelper.isEmpty(loginName)){
			loginName = name;
		}
		if(StringHelper.isEmpty(loginTitle)){
			loginTitle = systemTitle;
		}
		if(StringHelper.isEmpty(loginFoot)){
			loginFoot = footName;
		}
		if(StringHelper.isEmpty(loginLogo)){
			loginLogo = systemLogo;
		}
		// Each module gets a hashed id and an endpoint of path + "/" + id + "!sys.do". Its path is
		// placed under this.path, and any blank or below-5 setting is copied from the manager;
		// e.g. a module path "crm" becomes this.path + "/crm".
		for(ModuleInfo mi : this.sortModules){
			String oid = mi.getId();
			String md5id = MD5Util.getMD5(oid);
			mi.setId(md5id);
			mi.setEndpoint(this.path + '/' + md5id + "!sys.do");
			
			String tp = mi.getPath();
			if(StringHelper.isNotEmpty(tp)){
				mi.setPath(this.path + "/" + tp);
			}else{
				mi.setPath(this.path);
			}
			if(StringHelper.isEmpty(mi.getName())){
				mi.setName(name);
			}
			if(StringHelper.isEmpty(mi.getSystemTitle())){
				mi.setSystemTitle(systemTitle);
			}
			if(StringHelper.isEmpty(mi.getSystemLogo())){
				mi.setSystemLogo(systemLogo);
			}
			if(StringHelper.isEmpty(mi.getFootName())){
				mi.setFootName(footName);
			}
			if(mi.getFootHeight() < 5){
				mi.setFootHeight(footHeight);
			}
			if(mi.getMenuWidth() < 5){
				mi.setMenuWidth(menuWidth);
			}
			if(mi.getTopHeight() < 5){
				mi.setTopHeight(topHeight);
			}
			if(null == mi.getDes()){
				mi.setDes(des);
			}
			// visit receives the original id, while the map key is the hashed one.
			modules.put(md5id, mi.visit(oid, this));
		}
		
		try {
			// Every cn/bralevia/plugins.properties on the classpath adds one VersionInfo, plus
			// menus, configs and parts.
			Enumeration<URL> uris = getClass().getClassLoader().getResources("cn/bralevia/plugins.properties");
			while(uris.hasMoreElements()){
				try(InputStream inStream = uris.nextElement().openStream();){
					Properties ppt = new Properties();
					ppt.load(inStream);
					versions.add(new VersionInfo(servletContext.getContextPath(), ppt));
					
					readMenus(channelSuper, "super.", ppt);
					readConfig(channelSuper, "super.config.", ppt);
					readMenus(channelManager, "manager.", ppt);
					readConfig(channelManager, "manager.config.", ppt);
					readMenus(channelUser, "user.", ppt);
					readConfig(channelUser, "user.config.", ppt);
					
					// part.definitions is a comma list; an entry without part.<entry>.name is
					// skipped.
					String part_defs = ppt.getProperty("part.definitions");
					if(StringHelper.isNotEmpty(part_defs)){
						for(String part : part_defs.split(",")){
							if(StringHelper.isEmpty(part)){
								continue;
							}
							String pre = "part." + part;
							String name = ppt.getProperty(pre + ".name");
							if(StringHelper.isEmpty(name)){
								continue;
							}
							String url = ppt.getProperty(pre + ".url");
							// With part.<p>.all=true the url becomes a template: no url gives
							// "/s/sys/{key}!p", and a url "/x" without {key} gives "/x/{key}!p". A
							// fresh PartInfo goes to every module and one more to the manager's
							// own parts; init fills {key} later.
							if("true".equalsIgnoreCase(ppt.getProperty(pre + ".all"))){
								if(StringHelper.isEmpty(url)){
									url = "/s/sys/{key}!" + part;
								}else if(url.indexOf("{key}") == -1){
									url = url + "/{key}!" + part;
								}
								for(ModuleInfo mi : sortModules){
									mi.parts.add(__readPart(ppt, pre, name, url));
								}
							}else if(StringHelper.isEmpty(url)){
								url = "/s/sys/" + part;
							}
							parts.add(__readPart(ppt, pre, name, url));
						}
					}
				}
			}
		} catch (IOException e) {
			// An IOException ends the whole scan, and resources already read stay loaded; other
			// exceptions, such as from Class.forName in readConfig, leave this method.
			e.printStackTrace();
		}
		
		// Global parts take the manager's hashed id for {key}, and each module's parts take that
		// module's hashed id; this must follow the plugin scan that adds them.
		init(parts, this.id);
		for(ModuleInfo mi : sortModules){
			init(mi.parts, mi.getId());
		}
		
		// Channels are initialised last, after all plugin menus and tabs are added, each with its
		// own base: "/sys" for super, "/mgr" for manager and the plain path for user.
		channelSuper.init(this, this, this.itemCached, smmid, path + "/sys");
		channelManager.init(this, this, this.itemCached, smmid, path + "/mgr");
		
		channelUser.setHref(this.path("/s/user/settings.do"));
		channelUser.init(this, this, this.itemCached, smmid, path);
	}
	
	/**
	 * For each part, a url starting with "/" is resolved against the context path, then every
	 * "{key}" is replaced by id; e.g. "/s/sys/{key}!news" with id "X" becomes the resolved
	 * "/s/sys/X!news". The list is then sorted in place.
	 */
	void init(List<PartInfo> parts, String id){
		for(PartInfo pi :parts){
			String piurl = pi.getUrl();
			if(piurl.startsWith("/")){
				piurl = this.path(piurl);
			}
			pi.setUrl(piurl.replace("{key}", id));
		}
		Collections.sort(parts);
	}
	
	/**
	 * The level and helper values go through StringHelper conversions; the ordinal defaults to 50
	 * through __ordinal.
	 */
	private PartInfo __readPart(Properties ppt, String pre, String name, String url){
		PartInfo pi = new PartInfo(name, url);
		pi.setIconCls(ppt.getProperty(pre + ".iconCls"));
		pi.setLevel(StringHelper.toint(ppt.getProperty(pre + ".level")));
		pi.setOrdinal(__ordinal(ppt, pre));
		pi.setHelper(StringHelper.toboolean(ppt.getProperty(pre + ".helper")));
		return pi;
	}
	
	/**
	 * Reads type + "definitions" and collects, in one TabInfo named by type + "name", a TabItem
	 * for each entry that has a .class key. The class is loaded with Class.forName, so a missing
	 * class throws out of afterPropertiesSet.
	 */
	private void readConfig(ChannelInfo channel, String type, Properties ppt) throws Exception{
		String fns = ppt.getProperty( type + "definitions");
		if(StringHelper.isNotEmpty(fns)){
			String[] tmpFns = fns.split(",");
			// A value made only of commas splits to an empty array, so no tab is added; past this
			// check the tab is added even if every entry was skipped.
			if(tmpFns.length > 0){
				TabInfo ti = new TabInfo(__ordinal(ppt, type), type, ppt.getProperty(type + "name"));
				for(String fn : tmpFns){
					if(StringHelper.isEmpty(fn)){
						continue;
					}
					String path = type + fn;
					String clazz = ppt.getProperty(path + ".class");
					if(StringHelper.isEmpty(clazz)){
						continue;
					}
					ClassTabParser ctp = new ClassTabParser(Class.forName(clazz), ppt.getProperty(path + ".scope"));
					TabItem it = new TabItem(__ordinal(ppt, path), path, ppt.getProperty(path + ".name"), ti, ctp);
					ti.add(it);
				}
				channel.add(ti);
			}
		}
	}
	
	/**
	 * e.g. "user.definitions=profile" yields a MenuInfo with id "user.profile" and key "profile".
	 * Its href comes from "user.profile.href", or is "profile" when that is blank. Every menu
	 * starts with VisibleScope.NULL.
	 */
	private void readMenus(ChannelInfo channel, String type, Properties ppt){
		String fns = ppt.getProperty( type + "definitions");
		if(StringHelper.isNotEmpty(fns)){
			for(String fn : fns.split(",")){
				if(StringHelper.isEmpty(fn)){
					continue;
				}
				String path = type + fn;
				String href = ppt.getProperty(path + ".href");
				if(StringHelper.isEmpty(href)){
					href = fn;
				}
				MenuInfo sm = new MenuInfo(__ordinal(ppt, path), path, ppt.getProperty(path + ".name"));
				sm.setKey(fn);
				sm.setHref(href);
				sm.setScope(VisibleScope.NULL);
				channel.add(sm);
			}
		}
	}
	
	/**
	 * A missing key makes parseInt fail on null, so both missing and non-numeric ordinals give 50.
	 */
	private int __ordinal(Properties ppt, String name){
		try{
			return Integer.parseInt(ppt.getProperty(name + ".ordinal"));
		}catch(Exception ex){
			return 50;
		}
	}
	
	@Override
	public IModuleInfo module() {
		return this;
	}
	@Override
	public String path(String url) {
		return StringHelper.path(servletContext.getContextPath(), url);
	}
	
	@Override
	public void add(TabInfo tabs) {
		tabsCached.put(tabs.getId(), tabs);
	}
	
	@Override
	public void add(TabItem tab) {
		tabCached.put(tab.getId(), tab);
	}
	@Override
	public void add(ItemInfo item) {
		idCached.put(item.getId(), item);
	}
	@Override
	public void add(String href, ItemInfo item) {
		// The item is always indexed by id. For a non-null href the latest item wins in urlCached,
		// and when it displaces an earlier one the new item is also recorded in dirtyUrl.
		idCached.put(item.getId(), item);
		if(null != href){
			ItemInfo iiDirty = urlCached.put(href, item);
			if(null != iiDirty){
				List<ItemInfo> items = dirtyUrl.get(href);
				if(null == items){
					items = new ArrayList<ItemInfo>(1);
					dirtyUrl.put(href, items);
				}
				items.add(item);
			}
		}
	}
	@Override
	public Collection<TabItem> tabItems() {
		return tabCached.values();
	}
	@Override
	public TabItem tabItem(String id) {
		return tabCached.get(id);
	}
	@Override
	public TabInfo tab(String id){
		return tabsCached.get(id);
	}
	@Override
	public ItemInfo find(UrlRequest urlRequest) {
		ItemInfo item = idCached.get(urlRequest.getMid());
		if(null != item){
			return item;
		}
		String url = urlRequest.getDefinedUrl();
		item = urlCached.get(url);//精确匹配地址
		if(null != item){
			urlRequest.resetUrl(item);
			return item;
		}
		return null;
	}
	@Override
	public String targetUrl(String id){
		// A module key is swapped for that module's endpoint before the id lookup, and any other
		// id is looked up as given; "" means nothing matched.
		String k = id;
		ModuleInfo mi = modules.get(k);
		if(null != mi){
			k = mi.getEndpoint();
		}
		ItemInfo item = idCached.get(k);
		if(null != item){
			return item.getHref();
		}
		return "";
	}
	@Override
	public IModuleInfo module(String key) {
		return __module(key);
	}
	/**
	 * Modules are checked before the manager's own id; any other key gives null.
	 */
	private IModuleInfo __module(String key){
		ModuleInfo mi = modules.get(key);
		if(null != mi){
			return mi;
		}
		if(key.equals(id)){
			return this;
		}
		return null;
	}
	@Override
	public ItemInfo item(String id) {
		return idCached.get(id);
	}
	@Override
	public MenuInfo menu(String menuId) {
		ItemInfo ii = idCached.get(menuId);
		if(null != ii && ii instanceof MenuInfo){
			return (MenuInfo)ii;
		}
		return null;
	}
	@Override
	public IStyleInfo getStyle() {
		// A new wrapper per call exposes only the IStyleInfo getters, which read this manager's
		// current values.
		return new StyleProxy(this);
	}
	
	public void setServletContext(ServletContext sc) {
		this.servletContext = sc;
	}
	public int getMenuWidth() {
		return menuWidth;
	}
	public void setMenuWidth(int menuWidth) {
		this.menuWidth = menuWidth;
	}
	public int getTopHeight() {
		return topHeight;
	}
	public void setTopHeight(int topHeight) {
		this.topHeight = topHeight;
	}
	public String getSystemLogo() {
		return systemLogo;
	}
	public void setSystemLogo(String systemLogo) {
		this.systemLogo = systemLogo;
	}
	public int getFootHeight() {
		return footHeight;
	}
	public void setFootHeight(int footHeight) {
		this.footHeight = footHeight;
	}
	@Override
	public DesInfo getDes() {
		return des;
	}
	public String getFootName() {
		return footName;
	}
	public void setFootName(String footName) {
		this.footName = footName;
	}
	
	public String getSystemName() {
		return systemName;
	}
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	public String getSystemTitle() {
		return systemTitle;
	}
	public void setSystemTitle(String systemTitle) {
		this.systemTitle = systemTitle;
	}
	public Collection<ModuleInfo> modules() {
		return this.sortModules;
	}
	@Override
	public String getEndpoint(){
		return endpoint;
	}
	@Override
	public String getDefaultEndpoint() {
		return defaultEndpoint;
	}
	public void setEndpoint(String endpoint){
		this.endpoint = endpoint;
	}
	public final String getId() {
		return id;
	}
	public final void setId(String id) {
		this.id = id;
	}
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public void setDes(DesInfo des) {
		this.des = des;
	}
	@Override
	public List<VersionInfo> getVersions(){
		return versions;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public List<ChannelInfo> getChannels(){
		// Lists the user and super channels; the manager channel is not included here.
		return Arrays.asList(channelUser, channelSuper);
	}

	@Override
	public List<ChannelInfo> getChannels(IOperator user, ChannelPrivilege privilege){
		if(user.isSuper()){
			return Arrays.asList(channelUser, channelSuper);
		}
		if(user.isAdmin() && privilege.hasPrivilege(channelManager)){
			return Arrays.asList(channelUser, channelManager);
		}
		return Collections.singletonList(channelUser);
	}
	
	@Override
	public ChannelInfo personalCenter(){
		return channelUser;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginTitle() {
		return loginTitle;
	}

	public void setLoginTitle(String loginTitle) {
		this.loginTitle = loginTitle;
	}

	public String getLoginLogo() {
		return loginLogo;
	}

	public void setLoginLogo(String loginLogo) {
		this.loginLogo = loginLogo;
	}

	public String getLoginFoot() {
		return loginFoot;
	}

	public void setLoginFoot(String loginFoot) {
		this.loginFoot = loginFoot;
	}

	public String getLoginLayout() {
		return loginLayout;
	}

	public void setLoginLayout(String loginLayout) {
		this.loginLayout = loginLayout;
	}

	@Override
	public IShortcutInfo shortcut(String id) {
		// Item ids are checked before tab group ids, so an item hides a tab group with the same
		// id.
		IShortcutInfo si = idCached.get(id);
		if(null == si){
			si = tabsCached.get(id);
		}
		return si;
	}


	@Override
	public ItemInfo find(String modulekey, String channalid, String... menuid) {
		String mid = modulekey + '-' + channalid;
		if(null != menuid){
			for(String id : menuid){
				mid = mid + '-' + id;
			}
		}
		mid = MD5Util.getMD5(mid);
		return idCached.get(mid);
	}
	
}
