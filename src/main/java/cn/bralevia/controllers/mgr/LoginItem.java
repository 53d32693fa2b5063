/*
 * Describes one row of the login-record grid: user name, login time, IP, a status and additional
 * info, each mapped to a column with a fixed width. The AsDataGrid annotation ties the row to
 * LoginCondition and asks for no operation or checkbox column. It also sets the sort to descending
 * on loginAt.
 */
package cn.bralevia.controllers.mgr;

import cn.bralevia.kernel.annotations.OptionArray;
import cn.bralevia.kernel.support.models.AbstractItem;
import cn.bralevia.kernel.web.annotations.grid.AsColumn;
import cn.bralevia.kernel.web.annotations.grid.AsDataGrid;
import cn.bralevia.kernel.web.annotations.grid.GridOptions;

@AsDataGrid(
	condition=LoginCondition.class, 
	value=@GridOptions(
		operation=false, 
		checkbox=false, 
		sortName="loginAt", 
		sortOrder="desc"
	)
)
public class LoginItem extends AbstractItem{
	private static final long serialVersionUID = 7095352380655859759L;

	@AsColumn(name="用户名称", width=100)
	private String loginName;
	
	/**
	 * Kept as a String, although LoginCondition filters on Date values. The grid's sortName refers
	 * to this field by name, so renaming it means updating the annotation too.
	 */
	@AsColumn(name="登录时间", width=130)
	private String loginAt;
	
	@AsColumn(name="登录IP", width=110)
	private String loginIp;
	
	@AsColumn(name="状态", width=50)
	@OptionArray({"失败", "<font style='color:red'>成功</font>"})
	private String loginsuccess;

	@AsColumn(name="登录信息", width=450)
	private String additionalInfo;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginAt() {
		return loginAt;
	}

	public void setLoginAt(String loginAt) {
		this.loginAt = loginAt;
	}

	public String getLoginIp() {
		return loginIp;
	}

	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	public String getLoginsuccess() {
		return loginsuccess;
	}

	public void setLoginsuccess(String loginsuccess) {
		this.loginsuccess = loginsuccess;
	}
}
