/*
 * Base model that sets the page's master template at construction and exposes the servlet request.
 */
package cn.bralevia.kernel.web.models;

import javax.servlet.http.HttpServletRequest;

public class PanelModel extends AbstractModel{
	
	protected PanelModel(String mid, HttpServletRequest request, String master){
		super(mid, request);
		setMaster(master);
	}

	public HttpServletRequest getRequest(){
		return request;
	}
}
