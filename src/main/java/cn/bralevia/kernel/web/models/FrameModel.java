/*
 * A panel model rendered through "layout-frame.vm" under the model name "fo", the same name
 * FormModel uses.
 */
package cn.bralevia.kernel.web.models;

import javax.servlet.http.HttpServletRequest;

public class FrameModel extends PanelModel {

	public FrameModel(String mid, HttpServletRequest request) {
		super(mid, request, "layout-frame.vm");
		this.setModelName("fo");
	}

}
