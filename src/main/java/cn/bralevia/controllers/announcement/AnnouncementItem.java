/*
 * Defines one announcement row of the grid: content, type, subsystem key, creator and creation
 * time, laid out by column ordinal from 0 to 4. The grid sorts on createAt descending and has a
 * 120-wide operation column. No condition class is given, so the grid has no search fields of its
 * own.
 */
package cn.bralevia.controllers.announcement;

import cn.bralevia.kernel.annotations.Cutoff;
import cn.bralevia.kernel.support.models.AbstractItem;
import cn.bralevia.kernel.web.annotations.grid.AsColumn;
import cn.bralevia.kernel.web.annotations.grid.AsDataGrid;
import cn.bralevia.kernel.web.annotations.grid.GridOptions;

/**
 * Announcement grid, newest first. Labels and the type options come from AnnouncementDefine.
 */
@AsDataGrid(value = @GridOptions(operationWith = 120, sortName = "createAt", sortOrder = "desc"))
public class AnnouncementItem extends AbstractItem implements AnnouncementDefine {
	private static final long serialVersionUID = -5658379427565398678L;

	/**
	 * The content may be long HTML, so the column shows only its start.
	 */
	@AsColumn(width = 300, ordinal = 0)
	@Cutoff(50)
	private String content;

	/**
	 * Holds the type's option text, not the Integer code the editor writes.
	 */
	@AsColumn(width = 80, ordinal = 1)
	private String type;

	/**
	 * The subsystem key that the editor picks from the module list.
	 */
	@AsColumn(width = 80, ordinal = 2)
	private String key;

	@AsColumn(width = 80, ordinal = 3)
	private String creatorName;

	/**
	 * The field name must keep matching the sortName in GridOptions, or the default newest-first
	 * order stops applying.
	 */
	@AsColumn(width = 150, ordinal = 4)
	private String createAt;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}
}
