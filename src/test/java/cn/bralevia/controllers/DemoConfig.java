package cn.bralevia.controllers;

import cn.bralevia.kernel.web.annotations.form.FormEditor;
import cn.bralevia.kernel.web.annotations.form.PropertyEditor;

/**
 * A config form as a module declares one in its plugins.properties (super.config.*): the tabs
 * page shows it, TabsController reads and saves it through ConfigService.
 */
@FormEditor(2)
public class DemoConfig {

	@PropertyEditor(value = 0, name = "站点名称", required = true, missingMessage = "请输入站点名称")
	private String siteName;

	@PropertyEditor(value = 1, name = "每页行数")
	private int pageSize = 20;

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
