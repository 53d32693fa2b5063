/*
 * Tab parser for tabs defined only by an href: parse supplies no handler, and init rewrites the
 * href through the module context's path resolution.
 */
package cn.bralevia.kernel.menus;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.ITabHandler;

public class SimpleTabParser implements ITabParser {
    
    private String href;
    private final String type;
    
    public SimpleTabParser(String href, String type){
        this.href = href;
        this.type = type;
    }

    @Override
    public ITabHandler parse(StandardAutoManager manager) {
        return null;
    }

    @Override
    public String getHref() {
        return href;
    }
    
    /**
     * Overwrites href in place, so getHref returns the raw configured value until init has run.
     */
    @Override
    public void init(IModuleContext context, TabItem item){
        this.href = context.path(this.href);
    }

    public String getType() {
        return type;
    }
}
