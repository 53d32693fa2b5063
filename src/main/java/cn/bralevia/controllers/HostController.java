/*
 * Renders the main pages under s: the host home page, a module's home page, the personal-center
 * settings page, and the announcement dialog with its paged loader. Each page goes through build,
 * then LayoutModel.buildChannel, then fills its content and calls layout.execute. build also adds
 * the forced password-change dialog and the user's shortcut bar. Failures in the page handlers are
 * turned into an error panel instead of propagating.
 */
package cn.bralevia.controllers;

import cn.bralevia.core.plugins.AnnouncementService;
import cn.bralevia.core.plugins.ShortcutMenuService;
import cn.bralevia.entities.plugins.AnnouncementEntity;
import cn.bralevia.entities.plugins.ShortcutMenuEntity;
import cn.bralevia.kernel.menus.ChannelInfo;
import cn.bralevia.kernel.menus.IModuleInfo;
import cn.bralevia.kernel.menus.IShortcutInfo;
import cn.bralevia.kernel.menus.IStyleGetter;
import cn.bralevia.kernel.menus.MenuInfo;
import cn.bralevia.kernel.menus.ModuleManager;
import cn.bralevia.kernel.menus.PartInfo;
import cn.bralevia.kernel.security.LogonUser;
import cn.bralevia.kernel.security.PrivilegeChecker;
import cn.bralevia.kernel.support.services.UserService;
import cn.bralevia.kernel.util.MD5Util;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.controllers.AbstractController;
import cn.bralevia.kernel.web.models.JsonResult;
import cn.bralevia.kernel.web.models.LayoutModel;
import cn.bralevia.util.UrlKeyHelper;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.RedirectView;

@Controller
@RequestMapping("s")
public class HostController extends AbstractController {

    /**
     * Number of module cells per row in the host page's subsystem grid.
     */
    private static final int MAX_SIZE = 7;

    @Autowired
    private ModuleManager moduleManager;
    @Autowired
    private UserService userService;

    /**
     * When true, users flagged as needing a new password get the change dialog on every page built
     * here.
     */
    @Value("${account.force.check.password}")
    private boolean forceCheckPassword;

    /**
     * Fallback image for module thumbnails that fail to load; resolved to a full URL in
     * afterPropertiesSet.
     */
    private String errPicSrc;
    
    @Autowired
    private AnnouncementService announcementService;

    @Autowired
    private ShortcutMenuService shortcutMenuService;
    
    @Override
    public void afterPropertiesSet() throws Exception {
        super.afterPropertiesSet();
        errPicSrc = toUrl("/res/images/subsystem.png");
    }
    
    /**
     * Creates the layout for the given module id, applies the title and styling, then adds the
     * password dialog and the shortcut bar.
     */
    private LayoutModel build(String mid, HttpServletRequest request, String title, IStyleGetter styleGetter, LogonUser user){
        LayoutModel layout = new LayoutModel(mid, request, moduleManager.getEndpoint());
        layout.initLayout(title, styleGetter);
        // Both the flag and the user's own state are required; the script opens the dialog as the
        // page loads.
        if (forceCheckPassword && user.needChangePwd()) {
            layout.addBlock("openDialog('" + toUrl("/s/user/change/pwd.b?t=d") + "');");
        }
        // Module pages pass the module itself as styleGetter, while the host and settings pages
        // pass ModuleManager, so their shortcuts come from the host module.
        shortcuts(layout, styleGetter instanceof IModuleInfo ? (IModuleInfo) styleGetter : moduleManager.module(), user);
        return layout;
    }

    /**
     * The user's shortcuts of the module, in their order, as the layout's fast navigation. Right
     * clicking a menu of the tree adds it; right clicking a shortcut renames, moves or deletes it
     * (ShortcutMenuController).
     */
    private void shortcuts(LayoutModel layout, IModuleInfo module, LogonUser user) {
        StringBuilder navi = layout.getFastNavi().append("<span class='bup-shortcuts'>");
        for (ShortcutMenuEntity sm : shortcutMenuService.get(user, module.getId())) {
            IShortcutInfo si = moduleManager.shortcut(sm.getMenuId());
            // Shortcuts whose menu no longer resolves are left out of the bar but still stored.
            if (null != si) {
                navi.append("<a href='").append(si.getHref()).append("' data-id='").append(sm.getId())
                    .append("' data-type='").append(sm.getType()).append("'>").append(sm.getName()).append("</a> ");
            }
        }
        navi.append("</span>");
        // __shortcutBase must be defined before the script, because scPost prefixes every request
        // URL with it.
        layout.addBlock("var __shortcutBase='" + toUrl("/s/user/shortcutMenu/") + "';" + shortcutScript);
    }

    /**
     * Context menus of the tree's menus (add) and of the shortcuts (rename, move left or right,
     * move between the host and the menu's own module, delete). Every change reloads the page.
     * The tree's links are bound once the tree is built, which drops the handlers of its list.
     */
    private static final String shortcutScript = "var sc=jQuery('.bup-shortcuts'),cm=jQuery(\"<div style='width:140px'>"
        + "<div data-n='save'>添加到快捷菜单</div><div data-n='name'>重命名</div><div data-n='left'>左移</div>"
        + "<div data-n='right'>右移</div><div data-n='module'>移到首页/所属模块</div><div data-n='detele'>删除</div></div>\").appendTo('body');"
        + "function scPost(url,data){jQuery.post(__shortcutBase+url,data,function(r){"
            + "if(r.error===0){location.reload();}else{jQuery.messager.alert('提示',r.msg,'error');}},'json');}"
        + "cm.menu({onClick:function(item){var a=cm.data('a'),n=jQuery(item.target).attr('data-n'),id=a.attr('data-id');"
            + "if(n=='save'){scPost('save',{mid:a.attr('id').substring(4),type:0});}"
            + "else if(n=='name'){jQuery.messager.prompt('重命名','名称：',function(v){if(v){scPost('update/name',{id:id,name:v});}});}"
            + "else if(n=='module'){scPost('update/module',{id:id,type:a.attr('data-type')=='0'?1:0});}"
            + "else if(n=='detele'){scPost('detele',{id:id});}"
            + "else{var ids=sc.find('a').map(function(){return jQuery(this).attr('data-id');}).get(),i=jQuery.inArray(id,ids),j=n=='left'?i-1:i+1;"
                + "if(j>=0&&j<ids.length){ids[i]=ids[j];ids[j]=id;scPost('update/ordinal',{ids:ids.join(',')});}}}});"
        + "function scShow(e,a,tree){e.preventDefault();cm.data('a',a);"
            + "cm.children('[data-n]').each(function(){cm.menu(jQuery(this).attr('data-n')=='save'==tree?'showItem':'hideItem',this);});"
            + "cm.menu('show',{left:e.pageX,top:e.pageY});}"
        + "sc.on('contextmenu','a',function(e){scShow(e,jQuery(this),false);});"
        + "setTimeout(function(){jQuery('#tree-sys-menus a[id^=mid_]').on('contextmenu',function(e){scShow(e,jQuery(this),true);});},0);";
    
    @RequestMapping("{key}!sys.do")
    public ModelAndView module(HttpServletRequest request, @PathVariable("key") String key) {
        try {
            LogonUser user = getUser();
            // Users who are not allowed in are redirected to the default endpoint instead of
            // seeing an error.
            if (!user.allowAccess()) {
                return new ModelAndView(new RedirectView(moduleManager.getDefaultEndpoint()));
            }
            IModuleInfo module = moduleManager.module(key);
            if(null == module){
                // An unknown key throws here; the catch below turns it into an error panel.
                throw new Exception("要访问的子系统不存在！");
            }
            PrivilegeChecker privilege = userService.privilege(user, module);
            LayoutModel layout = build(key, request, "首页", module, user);
            layout.buildChannel(module, user, privilege, null);
            // Starts empty, so a module page shows only its part tabs and no subsystem grid.
            final StringBuilder subsystemmain = new StringBuilder();
            ModelAndView mav = _get(layout, module, user, subsystemmain);
            return mav;
        } catch (Throwable ex) {
            return errorPanel(ex);
        }
    }

    @RequestMapping
    public ModelAndView get(HttpServletRequest request) {
        try {
            // The host page mirrors the module page but adds a Subsystems tab listing the modules
            // the user can reach.
            LogonUser user = getUser();
            if (!user.allowAccess()) {
                return new ModelAndView(new RedirectView(moduleManager.getDefaultEndpoint()));
            }
            IModuleInfo mi = moduleManager.module();
            LayoutModel layout = build(mi.getId(), request, "首页", moduleManager, user);
            PrivilegeChecker privilege = userService.privilege(user, mi);
            layout.buildChannel(mi, user, privilege, null);
            // Opens the Subsystems tab and the first grid row; the tab's closing div is appended
            // at the return.
            StringBuilder hostmain = new StringBuilder("<div data-settings=\"iconClassname:'icon-sys'\" title='子系统'><table style='width:100%' cellpadding='15' cellspacing='0'><tr>");
            // i is the 1-based column of the next cell; _parse returns the column to use after it.
            int i =1;
            if(user.isSuper()){
                for(IModuleInfo module : moduleManager.modules()){
                    i = _parse(i, hostmain, module, errPicSrc);
                }
            }else{
                for(String key : userService.accessableModules(user)){
                    IModuleInfo module = moduleManager.module(key);
                    if(null == module) continue;
                    i = _parse(i, hostmain, module, errPicSrc);
                }
            }
            // Pads the last row with empty cells. For example, three modules leave i at 4, so
            // cells 4 to 7 are written empty.
            for(;i<=MAX_SIZE;i++){
                hostmain.append("<td></td>");
            }
            hostmain.append("<td></td></tr></table><hr style='width:90%;'/>");
            return _get(layout, mi, user, hostmain.append("</div>"));
        } catch (Throwable ex) {
            return errorPanel(ex);
        }
    }
    
    /**
     * Appends one tab per part the user passes, then adds the content, the filtered key and the
     * module's announcements to the layout, and renders sys/sys-index.
     */
    private ModelAndView _get(LayoutModel layout, IModuleInfo mi, LogonUser user, final StringBuilder hostmain){
        for (PartInfo part : mi.getParts()) {
            if (part.checked(user)) {
                hostmain.append("<div title='").append(part.getName()).append("'");
                if (StringHelper.isNotEmpty(part.getIconCls())) {
                    hostmain.append("data-settings=\"iconClassname:'").append(part.getIconCls()).append("'\"");
                }
                hostmain.append(" href='").append(part.getUrl()).append("'></div>");
            }
        }
        final String key = mi.getId();
        layout
            .addObject("hostmain", hostmain)
            .addObject("key", UrlKeyHelper.filter(key));
        // byKey without a page supplies the announcements shown on the home page itself.
        layout.addObject("content", _buildContent(announcementService.byKey(key)));
        return layout.execute("sys/sys-index");
    }
    
    /**
     * Random id generated once per controller instance and used as the announcement dialog's id.
     */
    private final String id = MD5Util.randomMD5String();
    /**
     * Menu click handler for the settings page: it selects an open tab with the same title, or
     * otherwise adds one holding the link in an iframe. Returning false stops the browser from
     * following the link.
     */
    private static final String click = "var menuTitle = this.title;"
        + "if(jQuery('#tabs-sys-settings-management').buptab('exists', menuTitle)){"
            + "jQuery('#tabs-sys-settings-management').buptab('select', menuTitle);"
        + "}else{var content = '<iframe scrolling=\"auto\" frameborder=\"0\" src=\"'+this.href+'\" style=\"width:100%;height:100%;\"></iframe>';"
            + "jQuery('#tabs-sys-settings-management').buptab('add', {content:content,title:menuTitle,closable:true});"
        + "}"
        + "return false;";
    
    /**
     * Writes two table rows per announcement, its content and then its creation time under a
     * bottom border. An empty list yields an empty builder. The content is appended exactly as
     * stored.
     */
    private StringBuilder _buildContent(List<AnnouncementEntity> announcement) {
        StringBuilder sb = new StringBuilder();
        for (AnnouncementEntity entity : announcement) {
            sb.append("<tr><td style='padding-top:10px;'><font style='line-height:150%;'>").append(entity.getContent())
                    .append("</font></td></tr><tr><td style='padding-bottom:10px;border:solid #e6e6e6;border-width:0px 0px 1px 0px;'><font style='line-height:150%;'>")
                    .append(StringHelper.datetime2String(entity.getCreateAt())).append("</font></td></tr>");
        }
        return sb;
    }

    @RequestMapping("{key}!announcement.dlg")
    public String dlg(Model model, @PathVariable("key") String key) {
        model.addAttribute("id", id);
        model.addAttribute("attrs", "title='公告' style='width:700px;height:500px;'");
        // The dialog opens on page 0; further pages come from the load endpoint below.
        model.addAttribute("content", _buildContent(announcementService.byKey(key, 0)));
        model.addAttribute("key", UrlKeyHelper.filter(key));
        return "/sys/sys-announcement-dlg";
    }

    @ResponseBody
    @RequestMapping(value = "{key}!announcement.load", method={RequestMethod.GET, RequestMethod.POST})
    public JsonResult load(int page, @PathVariable("key") String key) {
        try {
            return JsonResult.result(_buildContent(announcementService.byKey(key, page)).toString());
        } catch (Exception ex) {
            return JsonResult.result(ex);
        }
    }

    @RequestMapping("user/{key}!settings.do")
    public ModelAndView settings(HttpServletRequest request, @PathVariable("key") String key) {
        return __settings(request, key);
    }

    @RequestMapping("user/settings.do")
    public ModelAndView settings(HttpServletRequest request) {
        // Without a key in the path, the settings page opens the "info" menu.
        return __settings(request, "info");
    }

    /**
     * Builds the personal-center page: one button per menu, the one matching key marked
     * menuSelected, and a script that opens the selected menu's page in a tab.
     */
    private ModelAndView __settings(HttpServletRequest request, String key) {
        try {
            LogonUser user = getUser();
            // Privileges are checked against the host module and the channel manager ids, not
            // against the key.
            PrivilegeChecker privilege = userService.privilege(user, moduleManager.module().getId(), moduleManager.getChannelManager().getId());
            ChannelInfo personalCenter = moduleManager.personalCenter();
            LayoutModel layout = build(key, request, personalCenter.navigation(), moduleManager, user);
            layout.buildChannel(personalCenter.getModule(), user, privilege, personalCenter.getId());
            StringBuilder menus = layout.menuBuilder();
            MenuInfo selected = null;
            List<MenuInfo>  items = personalCenter.getMenus();
            // An empty key selects the first menu. If no menu matches a given key, selected stays
            // null and no tab is opened at load time.
            if(StringHelper.isEmpty(key)){
                key = items.get(0).getKey();
            }
            for (MenuInfo item : items) {
                menus.append("<li><span>");
                if (key.equals(item.getKey())) {
                    item.button(menus, "menuSelected");
                    selected = item;
                } else {
                    item.button(menus, "");
                }
                menus.append("</span></li>");
            }
            // Menu clicks use the click script above so every menu opens in the same tab strip.
            layout.setMenuOnClick(click);
            if(null != selected){
                StringBuilder block = layout.getBlock();
                block.append("jQuery('#tabs-sys-settings-management').buptab('add', {content:'"
                        + "<iframe scrolling=\"auto\" frameborder=\"0\" src=\"");
                block.append(selected.getHref()).append("\" style=\"width:100%;height:100%;\"></iframe>',title:'").append(selected.getName()).append("'});"
                );
            }
            return layout.execute("sys/sys-settings-management");
        } catch (Throwable ex) {
            return errorPanel(ex);
        }
    }
    
    /**
     * Writes one module cell linking to the module's endpoint, with a thumbnail that falls back to
     * errSrc once on error. Below MAX_SIZE it returns i+1. At the seventh cell it appends a row
     * break and returns 1; for example, i=7 appends the extra markup and restarts at column 1.
     */
    private int _parse(int i, StringBuilder html, IModuleInfo mi, String errSrc){
        html
        .append("<td style='width:100px;' valign='top' align='center'><a href='")
        .append(mi.getEndpoint())
        .append("'><img width='44px' src='").append(mi.getThumbnail())
        .append("' onerror=\"this.onerror=null;this.src='").append(errSrc)
        .append("'\"/></a><p><a href='").append(mi.getEndpoint()).append("'>").append(mi.getName()).append("</a></p>");
        if(i<MAX_SIZE){
            return i+1;
        }
        html
            .append("<td></td><tr></tr>");
        return 1;
    }

}
