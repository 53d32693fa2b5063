/*
 * Datagrid view (view:'detailview'): each row is followed by a hidden row holding
 * detailFormatter(index, row); a click on the row number shows or hides it.
 */
var detailview = $.extend({}, $.fn.datagrid.defaults.view, {
	render: function(target, container, frozen){
		$.fn.datagrid.defaults.view.render.call(this, target, container, frozen);
		var state = $.data(target, 'datagrid'), opts = state.options, rows = state.data.rows;
		var span = $(target).datagrid('getColumnFields', frozen).length + (frozen && opts.rownumbers ? 1 : 0);
		$(container).find('tr.datagrid-row').each(function(){
			var i = $(this).attr('datagrid-row-index');
			$(this).after('<tr class="datagrid-row-detail" style="display:none"><td colspan="' + span + '"><div>'
				+ (frozen ? '' : opts.detailFormatter.call(target, i, rows[i])) + '</div></td></tr>');
		});
	},
	onAfterRender: function(target){
		$.fn.datagrid.defaults.view.onAfterRender.apply(this, arguments);
		var dc = $.data(target, 'datagrid').dc;
		dc.body1.find('td.datagrid-td-rownumber').css('cursor', 'pointer').unbind('.detailview').bind('click.detailview', function(){
			var tr = 'tr.datagrid-row[datagrid-row-index=' + $(this).parent().attr('datagrid-row-index') + ']';
			var detail = dc.body2.find(tr).next().toggle();
			dc.body1.find(tr).next().toggle().height(detail.height());
		});
	}
});
