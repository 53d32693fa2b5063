/*
 * Four tab-header positions, where toString returns the single-quoted name, so BOTTOM prints as
 * 'bottom'.
 */
package cn.bralevia.kernel.web.annotations.components;

public enum TabPosition {

    TOP("'top'"),
    BOTTOM("'bottom'"),
    LEFT("'left'"),
    RIGHT("'right'"),;

    private final String name;

    private TabPosition(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

}
