/*
 * Turns a modules XML element into a Spring bean definition for the module manager. The top-level
 * id, name, host, path, embeds, description, style and login become manager properties. Each
 * module child becomes a nested ModuleInfo bean definition. Channels, menus and tabs are built as
 * plain objects during parsing and handed to ModuleInfo as its constructor list, while the module
 * definitions go to the manager as a managed-list constructor argument. Menus nest through
 * recursion, and each item's actions are folded into a bit mask.
 */
package cn.bralevia.kernel.menus;

import cn.bralevia.kernel.VisibleScope;
import cn.bralevia.kernel.config.ConfigParser;
import cn.bralevia.kernel.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.ManagedList;
import org.w3c.dom.Element;

public final class ModulesDefinitionParser extends ConfigParser {

    @Override
    protected Class<?> getBeanClass(Element element) {
        // A class named on the element replaces the default StandardModuleManager.
        Class<?> cls = getClass(element);
        if(null == cls){
            cls = StandardModuleManager.class;
        }
        return cls;
    } 
    
    @Override
    protected void doParse(Element element, BeanDefinitionBuilder bean) {
        bean.addPropertyValue("id", getId(element));
        bean.addPropertyValue("name", getName(element));
        bean.addPropertyValue("endpoint", getText(element, "host"));
        bean.addPropertyValue("path", element.getAttribute("path"));
        
        _parseEmbed(bean, element);
        _parseDes(bean, element);
        
        // The manager reads style from a style child, whereas each module reads the same keys
        // straight off its own module element.
        _parseStyle(bean, element(element, "style"));
        
        _parseLogin(bean, element);
        
        // Holds one ModuleInfo bean definition per module element, in document order; as a
        // ManagedList, Spring resolves each entry into an instance for the manager's constructor.
        ManagedList<BeanDefinition> voters = new ManagedList<>();
        for(Element eleModule : elements(element, "module")){
            BeanDefinitionBuilder moduleBuilder = BeanDefinitionBuilder.rootBeanDefinition(ModuleInfo.class);
            moduleBuilder.addPropertyValue("id", getId(eleModule));
            moduleBuilder.addPropertyValue("name", getName(eleModule));
            moduleBuilder.addPropertyValue("ordinal", getOrdinal(eleModule));
            moduleBuilder.addPropertyValue("thumbnail", eleModule.getAttribute("thumbnail"));
            moduleBuilder.addPropertyValue("path", eleModule.getAttribute("path"));
            
            _parseEmbed(moduleBuilder, eleModule);
            _parseDes(moduleBuilder, eleModule);
            
            _parseStyle(moduleBuilder, eleModule);
            
            List<ChannelInfo> channels = new ArrayList<>();
            for(Element eleChannel : elements(eleModule, "channel")){
                // Channels are built as plain objects here rather than as bean definitions, and
                // the finished list becomes ModuleInfo's constructor argument.
                ChannelInfo channelInfo = new ChannelInfo();
                _parseAttribute(channelInfo, eleChannel);
                channels.add(channelInfo);
                _parseMenu(channelInfo, eleChannel);
                _parseTabs(channelInfo, eleChannel);
            }
            moduleBuilder.addConstructorArgValue(channels);
            
            voters.add(moduleBuilder.getBeanDefinition());
        }
        bean.addConstructorArgValue(voters);
    }

    /**
     * Login properties are set only when a login child exists; otherwise none of the five is set.
     */
    private void _parseLogin(BeanDefinitionBuilder bean, final Element element) {
        final Element eleLogin = element(element, "login");
        if(null != eleLogin){
            bean.addPropertyValue("loginName", getValue(eleLogin, "name"));
            bean.addPropertyValue("loginTitle", getValue(eleLogin, "title"));
            bean.addPropertyValue("loginFoot", getValue(eleLogin, "foot"));
            bean.addPropertyValue("loginLogo", getValue(eleLogin, "logo"));
            bean.addPropertyValue("loginLayout", eleLogin.getAttribute("layout"));
        }
    }
    
    /**
     * An embed is skipped when its url or its name is empty. The parts property is still set,
     * possibly to an empty list, for both the manager and each module.
     */
    private void _parseEmbed(final BeanDefinitionBuilder moduleBuilder,
            final Element eleModule) {
        List<PartInfo> parts = new ArrayList<>();
        for(final Element part : elements(eleModule, "embed")){
            final String url = part.getAttribute("url");
            if(StringHelper.isEmpty(url)){
                continue;
            }
            final String name = getName(part);
            if(StringHelper.isEmpty(name)){
                continue;
            }
            PartInfo hpi = new PartInfo(name, url);
            hpi.setOrdinal(getOrdinal(part));
            // The level is read as bit flags that PartInfo.checked later tests against the
            // operator.
            hpi.setLevel(getInt(part, "level"));
            hpi.setHelper(getBool(part, "helper"));
            hpi.setIconCls(part.getAttribute("iconCls"));
            parts.add(hpi);
        }
        moduleBuilder.addPropertyValue("parts", parts);
    }

    /**
     * A description is set only if a des child exists; its text content, type and height form the
     * DesInfo.
     */
    private void _parseDes(BeanDefinitionBuilder moduleBuilder,
            Element eleModule) {
        Element eleDes = element(eleModule, "des");
        if(null != eleDes){
            moduleBuilder.addPropertyValue("des", new DesInfo(
                eleDes.getTextContent(),
                eleDes.getAttribute("type"),
                getInt(eleDes, "height")
            ));
        }
    }

    /**
     * Each tab gets a ClassTabParser when a class is named, otherwise a SimpleTabParser built from
     * its href. A tab with neither is dropped, but its tabs group is still added to the channel
     * even if that leaves it empty.
     */
    private void _parseTabs(ChannelInfo channel, Element element) {
        for(Element eleTabs : elements(element, "tabs")){
            TabInfo tabs = new TabInfo();
            tabs.setId(getId(eleTabs));
            tabs.setName(getName(eleTabs));
            tabs.setOrdinal(getOrdinal(eleTabs));
            tabs.setTitle(getValue(eleTabs, "title"));
            
            for(Element eleTab : elements(eleTabs, "tab")){
                ITabParser parser = null;
                Class<?> cls = getClass(eleTab);
                if(null != cls){
                    parser = new ClassTabParser(cls, eleTab.getAttribute("scope"));
                }else{
                    final String href = getValue(eleTab, "href");
                    if(StringHelper.isEmpty(href)){
                        continue;
                    }
                    parser = new SimpleTabParser(href, eleTab.getAttribute("type"));
                }
                
                TabItem tab = new TabItem(tabs, parser);
                tab.setId(getId(eleTab));
                tab.setName(getName(eleTab));
                tab.setOrdinal(getOrdinal(eleTab));
                tabs.add(tab);
            }
            channel.add(tabs);
        }
    }
    
    /**
     * Recurses into each menu's own menu children, so menus nest to any depth under a channel.
     * Each menu gets the same attributes as a channel, plus iconCls.
     */
    private void _parseMenu(ItemInfo item, Element element){
        for(Element eleMenu : elements(element, "menu")){
            MenuInfo menu = new MenuInfo();
            _parseAttribute(menu, eleMenu);
            menu.setIconCls(eleMenu.getAttribute("iconCls"));
            item.add(menu);
            _parseMenu(menu, eleMenu);
        }
    }

    /**
     * systemName receives the style image value; ModuleInfo.visit later turns it into an img tag
     * or replaces it with the module name.
     */
    private void _parseStyle(BeanDefinitionBuilder bean, Element style){
        bean.addPropertyValue("systemTitle", getValue(style, "title"));
        bean.addPropertyValue("systemLogo", getValue(style, "logo"));
        bean.addPropertyValue("footName", getValue(style, "foot"));
        bean.addPropertyValue("footHeight", getInt(style, "foot-height"));
        bean.addPropertyValue("menuWidth", getInt(style, "menu-width"));
        bean.addPropertyValue("topHeight", getInt(style, "top-height"));
        bean.addPropertyValue("systemName", getValue(style, "image"));
    }
    
    /**
     * An empty scope falls back to DOMAIN. So does any name valueOf rejects, since that exception
     * is swallowed; valueOf needs the exact constant spelling, case included.
     */
    private VisibleScope __scope(Element element){
        String scope = element.getAttribute("scope");
        if(StringHelper.isNotEmpty(scope)){
            try{return VisibleScope.valueOf(scope);}catch(Exception e){}
        }
        return VisibleScope.DOMAIN;
    }
    
    /**
     * Used for both channels and menus: copies the common attributes, an optional description, and
     * the action list with its bit mask.
     */
    private void _parseAttribute(ItemInfo item, Element element){
        item.setId(getId(element));
        item.setName(getName(element));
        item.setOrdinal(getOrdinal(element));
        item.setTitle(getValue(element, "title"));
        item.setAttrs(getValue(element, "attrs"));
        item.setArgs(getValue(element, "args"));
        item.setTarget(getValue(element, "target"));
        item.setHref(getValue(element, "href"));
        item.setScope(__scope(element));
        
        Element eleDes = element(element, "des");
        if(null != eleDes){
            item.setDes(new DesInfo(
                eleDes.getTextContent(),
                eleDes.getAttribute("type"),
                getInt(eleDes, "height")
            ));
        }
        
        List<ActionInfo> actions = new ArrayList<>();
        long actionPrivileges = 0;
        for(Element eleAction : elements(element, "action")){
            // Only keys 0 to 63 map to distinct bits: Java uses just the low six bits of a long
            // shift count, so key 64 sets the same bit as key 0.
            int key = getInt(eleAction, "key");
            actions.add(new ActionInfo(key, getName(eleAction)));
            // Each action key sets one bit of the long mask, e.g. keys 0 and 3 give 9, as the
            // role's stored actions do.
            actionPrivileges |= 1L << key;
        }
        int size = actions.size();
        // Actions are left unset when there are none, but the mask is always written, as 0 in that
        // case.
        if(size > 0){
            item.setActions(actions.toArray(new ActionInfo[size]));
        }
        item.setActionPrivileges(actionPrivileges);
    }
}
