/*
 * Holds what a panel render needs (model, menu item, logged-on user and privilege checker) plus
 * the view path that execute passes to the model. error switches the view to "error" and puts the
 * exception message into the model under "error".
 */
package cn.bralevia.kernel.events;

import cn.bralevia.kernel.menus.IItem;
import cn.bralevia.kernel.security.LogonUser;
import cn.bralevia.kernel.security.PrivilegeChecker;
import cn.bralevia.kernel.web.models.PanelModel;

import org.springframework.web.servlet.ModelAndView;

public class PanelEvent {
	private String vmPath;
	private final IItem item;
	private final LogonUser user;
	private final PanelModel model;
	private final PrivilegeChecker privilege;

	public PanelEvent(PanelModel model, IItem item, LogonUser user, PrivilegeChecker privilege) {
		this.model = model;
		this.item = item;
		this.user = user;
		this.privilege = privilege;
	}

	public void error(Throwable t) {
		model.addObject("error", t.getMessage());
		t.printStackTrace();
		vmPath = "error";
	}

	public void setVmPath(String vmPath) {
		this.vmPath = vmPath;
	}

	/**
	 * vmPath stays null until setVmPath or error is called.
	 */
	public ModelAndView execute() {
		return model.execute(vmPath);
	}

	public PrivilegeChecker getPrivilege() {
		return privilege;
	}

	public PanelModel getModel() {
		return model;
	}

	public LogonUser getUser() {
		return user;
	}

	public IItem getItem() {
		return item;
	}
}
