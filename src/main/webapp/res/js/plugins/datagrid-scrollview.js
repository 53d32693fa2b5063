/*
 * Datagrid view (view:'scrollview'): loads pageSize rows at a time and appends the next page when the
 * body is scrolled to its end.
 */
var scrollview = $.extend({}, $.fn.datagrid.defaults.view, {
	onAfterRender: function(target){
		$.fn.datagrid.defaults.view.onAfterRender.apply(this, arguments);
		var state = $.data(target, 'datagrid'), body = state.dc.body2;
		body.unbind('.scrollview').bind('scroll.scrollview', function(){
			var opts = state.options, data = state.data;
			if(opts.scrolling || data.rows.length >= data.total || this.scrollTop + this.clientHeight < this.scrollHeight - 20){
				return;
			}
			var top = this.scrollTop;
			var param = $.extend({}, opts.queryParams, {page:Math.floor(data.rows.length / opts.pageSize) + 1, rows:opts.pageSize});
			if(opts.sortName){
				$.extend(param, {sort:opts.sortName, order:opts.sortOrder});
			}
			opts.scrolling = true;
			opts.loader.call(target, param, function(more){
				opts.scrolling = false;
				$(target).datagrid('loadData', {total:more.total, rows:data.rows.concat(more.rows)});
				body.scrollTop(top);
			}, function(){
				opts.scrolling = false;
			});
		});
	}
});

// Without a pager a grid asks for no page; a scroll view grid (each grid holds a copy of the view) asks for
// its first one.
(function(loader){
	$.fn.datagrid.defaults.loader = function(param, success, error){
		var opts = $(this).datagrid('options');
		if(opts.view.onAfterRender === scrollview.onAfterRender && !param.page){
			$.extend(param, {page:1, rows:opts.pageSize});
		}
		return loader.call(this, param, success, error);
	};
})($.fn.datagrid.defaults.loader);
