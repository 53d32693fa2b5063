/*
 * Describes an embedded page part by name and url, with an ordinal for sorting and a level bit set
 * that decides which operators may see it. compareTo sorts by ordinal in ascending order. checked
 * tests the level bits in admin, super, user order, and the first bit found decides the result.
 */
package cn.bralevia.kernel.menus;

import cn.bralevia.kernel.support.IOperator;

public class PartInfo implements Comparable<PartInfo> {
    
    public final static int LEVEL_USER = 1;
    /**
     * The levels are the single bits 1, 2 and 4, so they can be combined in one int.
     */
    public final static int LEVEL_ADMIN = LEVEL_USER << 1;
    public final static int LEVEL_SUPER = LEVEL_USER << 2;
    
    private String url;
    private String name;
    private int ordinal;
    private String iconCls;
    private int level;
    private boolean helper;
    
    public PartInfo(){}

    public PartInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public int compareTo(final PartInfo o) {
        // Subtraction gives ascending order; e.g. ordinals 3 and 5 give -2, so 3 comes first.
        return ordinal - o.ordinal;
    }
    
    /**
     * Level 0 lets every operator through. When several bits are set the earliest check wins, e.g.
     * level 3 (user plus admin) is decided by isAdmin alone. The user bit alone admits only
     * operators who are neither admin nor super.
     */
    public boolean checked(IOperator user){
        if((level & LEVEL_ADMIN) > 0){
            return user.isAdmin();
        }
        if((level & LEVEL_SUPER) > 0){
            return user.isSuper();
        }
        if((level & LEVEL_USER) > 0){
            return !user.isAdmin() && !user.isSuper();
        }
        return true;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public String getIconCls() {
        return iconCls;
    }

    public void setIconCls(String iconCls) {
        this.iconCls = iconCls;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isHelper() {
        return helper;
    }

    public void setHelper(boolean helper) {
        this.helper = helper;
    }
}
