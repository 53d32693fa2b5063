/*
 * Gives display names to place fields such as name, region level, codes, short names, population,
 * coordinates, creation time and remark.
 */
package cn.bralevia.controllers.place;

import cn.bralevia.kernel.annotations.OptionArray;
import cn.bralevia.kernel.annotations.ResetProperties;
import cn.bralevia.kernel.annotations.ResetProperty;

@ResetProperties({
		@ResetProperty(value = "name", name = "名称"),
		@ResetProperty(value = "disabled", name = "不可用"),
		@ResetProperty(value = "level", name = "地区级别", options = @OptionArray({ "国家", "省/直辖市", "市", "区/县", "镇/乡/街道", "行政村", "自然村", "其他" })),
		@ResetProperty(value = "code", name = "地区编码"),
		@ResetProperty(value = "abbreviationName", name = "简称(中)"),
		@ResetProperty(value = "shortCode", name = "简称(英)"),
		@ResetProperty(value = "disabled", name = "是否可用"),
		@ResetProperty(value = "population", name = "人口", unit = "万人"),
		@ResetProperty(value = "longitude", name = "经度"),
		@ResetProperty(value = "latitude", name = "纬度"),
		@ResetProperty(value = "createAt", name = "创建时间"),
		@ResetProperty(value = "remark", name = "备注") })
public interface PlaceDefine {
}
