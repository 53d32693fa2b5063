/*
 * A HandlerRegister that creates no resolvers: every toolbar and button method returns null, as
 * does refreshParentComponenet. Only getManager returns something, the manager given at
 * construction.
 */
package cn.bralevia.kernel.web.handlers;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.web.ButtonEventType;
import cn.bralevia.kernel.web.ButtonRefreshType;
import cn.bralevia.kernel.web.controllers.GridButtonResolver;
import cn.bralevia.kernel.web.controllers.GridToolbarResolver;

public class EmptyHandlerRegister implements HandlerRegister{

	private final StandardAutoManager manager;
	public EmptyHandlerRegister(StandardAutoManager manager){
		this.manager = manager;
	}
	
	/**
	 * With this constructor getManager returns null, so handlers that read the manager from the
	 * register, such as DialogGridRegister or the operate factories, receive null.
	 */
	public EmptyHandlerRegister(){
		this.manager = null;
	}
	
	@Override
	public GridToolbarResolver toolbar() {
		return null;
	}

	@Override
	public GridButtonResolver button() {
		return null;
	}

	@Override
	public GridToolbarResolver toolbar(String name, String url, ButtonEventType eventType) {
		return null;
	}

	@Override
	public GridButtonResolver button(String name, String url, ButtonEventType eventType) {
		return null;
	}

	@Override
	public GridButtonResolver button(String name, String url, ButtonEventType eventType, ButtonRefreshType refresh) {
		return null;
	}

	@Override
	public StandardAutoManager getManager() {
		return manager;
	}

	@Override
	public String refreshParentComponenet() {
		return null;
	}

}
