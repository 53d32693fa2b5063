package cn.bralevia.kernel.menus;

/**
 * An <action key name> of a menu: key is the bit it sets in the menu's action privileges.
 */
public class ActionInfo {
	private final int key;
	private final String name;

	public ActionInfo(int key, String name) {
		this.key = key;
		this.name = name;
	}

	public int getKey() {
		return key;
	}

	public String getName() {
		return name;
	}
}
