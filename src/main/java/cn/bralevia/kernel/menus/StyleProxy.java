/*
 * Wraps an IStyleInfo and forwards each of its seven getters unchanged. It keeps no copy of the
 * values, so every call reflects the wrapped object's state at that moment.
 */
package cn.bralevia.kernel.menus;

public class StyleProxy implements IStyleInfo{
	private final IStyleInfo proxy;
	public StyleProxy(IStyleInfo proxy){
		this.proxy = proxy;
	}
	@Override
	public int getMenuWidth() {
		return proxy.getMenuWidth();
	}
	@Override
	public int getTopHeight() {
		return proxy.getTopHeight();
	}
	@Override
	public int getFootHeight() {
		return proxy.getFootHeight();
	}
	@Override
	public String getFootName() {
		return proxy.getFootName();
	}
	@Override
	public String getSystemLogo() {
		return proxy.getSystemLogo();
	}
	@Override
	public String getSystemName() {
		return proxy.getSystemName();
	}
	@Override
	public String getSystemTitle() {
		return proxy.getSystemTitle();
	}
}
