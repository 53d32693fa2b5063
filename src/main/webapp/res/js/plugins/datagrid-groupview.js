/*
 * Datagrid view (view:'groupview'): rows grouped by groupField under groupFormatter(value, rows) titles.
 * It is EasyUI's own group view (the one its propertygrid uses), given the sizes it reads.
 */
var groupview = $.extend({}, $.fn.propertygrid.defaults.groupView, {
	onBeforeRender: function(target, rows){
		$.extend($(target).datagrid('options'), {groupHeight:21, expanderWidth:16});
		return $.fn.propertygrid.defaults.groupView.onBeforeRender.call(this, target, rows);
	}
});
