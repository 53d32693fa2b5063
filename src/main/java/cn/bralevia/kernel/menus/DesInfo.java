/*
 * Immutable description block: the value counts as a link when type equals href ignoring case, and
 * a height of zero or less falls back to 100, so -1 gives 100.
 */
package cn.bralevia.kernel.menus;

public class DesInfo {
	private final String value;
	private final boolean href;
	private final int height;
	private static final int DEAULT_HEIGHT = 100;//height:100px
	public DesInfo(String value, String type, int height){
		this.value = value;
		this.href = "href".equalsIgnoreCase(type);
		this.height = height > 0 ? height : DEAULT_HEIGHT;
	}
	public String getValue() {
		return value;
	}
	public boolean isHref() {
		return href;
	}
	public int getHeight() {
		return height;
	}
}
