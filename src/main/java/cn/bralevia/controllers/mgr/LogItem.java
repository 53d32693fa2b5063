package cn.bralevia.controllers.mgr;

import cn.bralevia.kernel.support.models.AbstractItem;
import cn.bralevia.kernel.web.annotations.grid.AsColumn;
import cn.bralevia.kernel.web.annotations.grid.AsDataGrid;
import cn.bralevia.kernel.web.annotations.grid.GridOptions;

/**
 * Operation log grid, read-only like the login records: newest first, no row buttons. There is no
 * define interface, so each column names itself.
 */
@AsDataGrid(
	value=@GridOptions(
		operation=false,
		checkbox=false,
		sortName="createAt",
		sortOrder="desc"
	)
)
public class LogItem extends AbstractItem{
	private static final long serialVersionUID = -1763286672386927106L;

	@AsColumn(name="用户名称", width=100, ordinal=0)
	private String userName;

	@AsColumn(name="操作时间", width=130, ordinal=1)
	private String createAt;

	@AsColumn(name="操作内容", width=600, ordinal=2)
	private String content;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
