/*
 * Enum of condition control types, each holding a component string fixed when the constant is
 * built.
 */
package cn.bralevia.kernel.web.annotations.condition;

public enum ConditionUI{
    NONE(""),
    COMBOBOX("buppancombo"),
    COMBOTREE("buptreecombo"),
    COMBOGRID("bupgridcombo"),
    NUMBERBOX("bupnuminput"),
    DATEBOX("bupdateinput");
    /**
     * Set only by the constructor and read through getComponent.
     */
    private String component;

    private ConditionUI(String component) {
        this.component = component;
    }

    public String getComponent() {
        return component;
    }

}
