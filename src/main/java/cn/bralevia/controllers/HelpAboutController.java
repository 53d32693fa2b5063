/*
 * Renders the help and about dialogs under s/user. The help page collects each visible module's
 * helper parts into tab markup. The about page builds a thumbnail strip and matching description
 * tables from configured properties, and for super users adds every registered version. The host
 * id is copied from ModuleManager once the bean is initialised, and both pages read it.
 */
package cn.bralevia.controllers;

import cn.bralevia.kernel.menus.IModuleInfo;
import cn.bralevia.kernel.menus.ModuleManager;
import cn.bralevia.kernel.menus.PartInfo;
import cn.bralevia.kernel.menus.VersionInfo;
import cn.bralevia.kernel.security.LogonUser;
import cn.bralevia.kernel.support.services.UserService;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.controllers.AbstractController;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("s/user")
public class HelpAboutController extends AbstractController{

    /**
     * Host id, set in afterPropertiesSet; it is passed to both views and embedded in the CSS class
     * of nested help tabs.
     */
    private String id;
    
    @Autowired
    protected ModuleManager moduleManager;
    @Autowired
    protected UserService userService;
    
    @Override
    public void afterPropertiesSet() throws Exception {
        // Base initialisation runs first; the id can only be read here because the injected
        // ModuleManager is not available in the constructor.
        super.afterPropertiesSet();
        id = moduleManager.getId();
    }
    //helper-document in the help page
    @RequestMapping("help")
    public String help(Model model){
        LogonUser user = getUser();
        model
        .addAttribute("id", id)
        .addAttribute("attrs", "title='帮助文档' style='width:800px;height:550px;'");
        StringBuilder sb = new StringBuilder();
        // The host module's help comes first, then the modules, so the host tab is always
        // leftmost.
        _parseDoc(sb, moduleManager.module(), user);
        if(user.isSuper()){
	        for(IModuleInfo tmi:moduleManager.modules()){
	            _parseDoc(sb, tmi, user);
	        }
        }else{
            for (String mid : userService.accessableModules(user)) {
                IModuleInfo module = moduleManager.module(mid);
                // Modules the manager cannot resolve are skipped rather than failing the whole
                // page.
                if(null == module)continue;
                _parseDoc(sb, module, user);
            }
        }
        model.addAttribute("tabsHelpDocs", sb);
        return "help-doc";
    }
    
    /**
     * Keeps only the parts that are helpers and that the user passes. With none it writes nothing.
     * With one it writes a single tab div loading that part's URL. With several it writes a tab
     * titled with the module name that holds a nested tab strip, one child per part; for example,
     * two helper parts give an outer div containing a tabs-<id>-help-doc div with two child divs.
     */
    private void _parseDoc(StringBuilder sb, IModuleInfo mi, LogonUser user){
        List<PartInfo> pis = new ArrayList<>();
        for(PartInfo pi : mi.getParts()){
            if(pi.isHelper() && pi.checked(user)) pis.add(pi);
        }
        if(!pis.isEmpty()){
            sb.append("<div title='").append(mi.getName());
            if(pis.size() == 1){
                PartInfo pi = pis.get(0);
                sb.append("' href='").append(pi.getUrl());
                String icon = pi.getIconCls();
                // The icon attribute is written only for a non-empty icon class.
                if(StringHelper.isNotEmpty(icon)){
                    sb.append("' data-settings=\"iconClassname:'").append(icon);
                }
                sb.append("'\"></div>");
            }else{
                sb.append("'><div class='tabs-" + id + "-help-doc'  tabPosition='button'>");
                for(PartInfo pi : pis){
                    sb.append("<div title='").append(pi.getName()).append("' href='").append(pi.getUrl());
                    String icon = pi.getIconCls();
                    if(StringHelper.isNotEmpty(icon)){
                        sb.append("' data-settings=\"iconClassname:'").append(icon);
                    }
                    sb.append("'\"></div>");
                }
                sb.append("</div></div>");
            }
        }
    }
    
    @RequestMapping("about")
    public String about(Model model){
        model.addAttribute("id", id).addAttribute("attrs", "title='关于...' style='width:400px;height:280px;'");
        StringBuilder thums = new StringBuilder();
        StringBuilder des = new StringBuilder();
        parse(thums, des);
        if(getUser().isSuper()){
            // The host uses index 0 (thum-<id>-0), so versions are numbered from 1 to keep every
            // thumbnail id distinct.
            int i = 1;
            final String cpath = servletContext.getContextPath();
            for(VersionInfo vi : moduleManager.getVersions()){
                vi.parse(cpath, i++, thums, des);
            }
        }
        model.addAttribute("thum",thums).addAttribute("des", des);
        return "help-about";
    }
    
    /**
     * Writes the host's thumbnail link and its description table. Their ids share the -0 suffix,
     * which pairs thum-<id>-0 with des-thum-<id>-0.
     */
    void parse(StringBuilder thums, StringBuilder des){
        final String name = moduleManager.getName();
        thums.append("<a style='padding:4px;margin:8px;border-style:solid;border-width:0px;border-bottom-width:2px;' title='").append(name);
        
        thums.append("' href='#' id='thum-").append(id).append("-0'><img height='32' src='").append(image).append("'/></a>");
        
        des.append("<table style='width:100%;' border='0' cellpadding='0' cellspacing='0' id='des-thum-").append(id);
        des.append("-0'><tr><td rowspan='5' align='center' valign='top' style='width:80px;'><img src='").append(image);
        des.append("' height='64'/></td><td align='right' style='width:60px;'>版本：</td><td>").append(version);
        des.append("</td></tr><tr><td align='right'>名称：</td><td>").append(name).append("</td></tr>");
        // The company row appears only when a company is configured; the phone number is shown
        // only inside that row.
        if(StringHelper.isNotEmpty(company)){
            des.append("<tr><td align='right'>公司：</td><td>").append(company);
            if(StringHelper.isNotEmpty(phone)){
                des.append("(联系电话：").append(phone).append(')');
            }
            des.append("</td></tr>");
        }   
        // The team row follows the same rule, and the time is shown only alongside a team.
        if(StringHelper.isNotEmpty(team)){
            des.append("<tr><td align='right'>团队：</td><td>").append(team);
            if(StringHelper.isNotEmpty(time)){
                des.append("(时间：").append(time).append(')');
            }
            des.append("</td></tr>");
        }   
        // this.des is the configured about.des text; the bare des here is the builder parameter
        // that shadows it.
        if(StringHelper.isNotEmpty(this.des)){
            des.append("<tr><td align='right'>说明：</td><td>").append(this.des).append("</td></tr>");
        }
        des.append("</table>");
    }
    
    /**
     * The fields below are filled from the current.version and about.* properties.
     */
    @Value("${current.version}")
    private String version;
    
    @Value("${about.image}")
    private String image;
    
    @Value("${about.company}")
    private String company;
    
    @Value("${about.time}")
    private String time;
    
    @Value("${about.team}")
    private String team;
    
    @Value("${about.des}")
    private String des;
    
    @Value("${about.phone}")
    private String phone;
}
