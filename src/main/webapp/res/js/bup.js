/*
 * The page layer the generated markup calls. Each bup* plugin is a jQuery EasyUI plugin under another
 * name; elements carry their options in data-settings="k:v,..." (an object literal without braces).
 */
(function($){
	// Option names of the markup and the EasyUI options they stand for.
	var NAMES = {zone:'region', iconClassname:'iconCls', showRownum:'rownumbers', showPagebar:'pagination',
		sortField:'sortName', flat:'plain', withSecond:'showSeconds'};
	// Options given as the name of a global function or view.
	var GLOBALS = {formatter:1, styler:1, sorter:1, view:1};
	// bup* plugins and the EasyUI plugins behind them, in the order markup is set up: containers first.
	var PLUGINS = {bupborderlayout:'layout', bupaccordion:'accordion', buptab:'tabs', bupdlg:'dialog',
		buptree:'tree', bupgrid:'datagrid', buptreegrid:'treegrid', buppancombo:'combobox',
		buptreecombo:'combotree', bupgridcombo:'combogrid', bupbasecombo:'combobox', bupdateinput:'datebox',
		bupdatetimeinput:'datetimebox', bupnuminput:'numberbox', buptimespinner:'timespinner',
		bupvalidator:'validatebox', bupabutton:'linkbutton'};
	var METHODS = {value:'getValue'};
	var COMBOS = {buppancombo:1, buptreecombo:1, bupgridcombo:1};
	// The validType 'integer' that the views declare: a whole number.
	$.fn.validatebox.defaults.rules.integer = {validator:function(v){return /^-?\d+$/.test(v);}, message:'请输入整数'};

	function rename(o){
		var r = {};
		for(var k in o){
			var v = o[k];
			if(GLOBALS[k] && typeof v == 'string'){
				v = window[v];
			}else if(v === 'true' || v === 'false'){
				v = v == 'true';
			}else if(k == 'pageSize'){
				v = parseInt(v, 10);
			}
			r[NAMES[k] || k] = v;
		}
		return r;
	}

	function settings(el){
		var s = $.trim($(el).attr('data-settings') || '').replace(/^,+|,+$/g, '');
		return s ? rename(new Function('return {' + s + '};')()) : {};
	}

	// EasyUI reads the options of every element it builds (zones, tabs, columns, nodes) here.
	var parseOptions = $.parser.parseOptions;
	$.parser.parseOptions = function(target){
		return $.extend(settings(target), parseOptions.apply(this, arguments));
	};

	// Elements with class bup<name> are set up like EasyUI's easyui-<name>, also in loaded content.
	var parse = $.parser.parse;
	$.parser.parse = function(context){
		parse.apply(this, arguments);
		$.each(PLUGINS, function(name, ui){
			$('.' + name, context).each(function(){
				if(!$.data(this, ui)){
					$(this)[name]();
				}
			});
		});
	};

	$.each(PLUGINS, function(name, ui){
		$.fn[name] = function(o, p){
			// A number input with a step is a spinner.
			var u = name == 'bupnuminput' && (o && o.increment || this.data('numberspinner')) ? 'numberspinner' : ui;
			if(typeof o == 'string'){
				return this[u](METHODS[o] || o, p);
			}
			this[u](rename(o || {}));
			if(COMBOS[name]){
				this.each(function(){
					$(this).data('data-loader-url', $(this)[u]('options').url);
				});
			}
			if(name == 'bupdlg'){
				$.parser.parse(this);
			}
			return this;
		};
	});

	function tell(msg, icon){
		$.messager.alert('提示', msg, icon || 'warning');
	}

	/**
	 * Handles a JsonResult {error, msg, data}: 0 ok, 10 ok with a message, 2 logged out, else an error.
	 * Calls done(data) and returns true on success.
	 */
	function result(r, name, done){
		if(r && (r.error === 0 || r.error === 10)){
			$.messager.show({title:'提示', msg:r.msg || name + '成功'});
			if(done){
				done(r.data);
			}
			return true;
		}
		if(r && r.error === 2){
			$.messager.alert('提示', r.msg || '登录已失效，请重新登录！', 'info', function(){
				top.location.reload();
			});
			return false;
		}
		tell((r && r.msg) || name + '失败！', 'error');
		return false;
	}

	function send(a, type, name, data, done){
		$.messager.confirm('确认', '确定要' + name + '吗？', function(ok){
			if(ok){
				$.ajax({url:a.href, type:type, data:data, traditional:true, dataType:'json',
					success:function(r){ result(r, name, done); }, error:__ajaxError});
			}
		});
	}

	/** POSTs data to the link's href after confirmation. */
	$.fn.__post = function(name, data, done){
		send(this[0], 'POST', name, data, done);
		return this;
	};

	/** GETs the link's href after confirmation. */
	$.fn.__get = function(name, done){
		send(this[0], 'GET', name, null, done);
		return this;
	};

	/**
	 * Submits the form inside #key to the link's href. before may stop it by returning false; on success
	 * done(data) runs and a dialog #key is closed.
	 */
	$.fn.__form = function(key, name, before, done){
		var a = this[0], box = $('#' + key), form = box.find('form').first();
		if((before && before.call(a) === false) || !form.form('validate')){
			return this;
		}
		var multipart = form.attr('enctype') == 'multipart/form-data';
		$.ajax({url:a.href, type:'POST', dataType:'json',
			data:multipart ? new FormData(form[0]) : form.serialize(),
			processData:!multipart, contentType:multipart ? false : 'application/x-www-form-urlencoded; charset=UTF-8',
			success:function(r){
				if(result(r, name, done) && box.data('dialog')){
					box.bupdlg('close');
				}
			}, error:__ajaxError});
		return this;
	};

	// The checked rows of a grid, or the selected ones, as {id} / {ids}; null after telling the user why not.
	function rows(grid, type, name, property, status, single){
		var rs = grid[type]('getChecked');
		if(!rs.length){
			rs = grid[type]('getSelections');
		}
		if(!rs.length){
			tell('请选择要' + name + '的记录！');
			return null;
		}
		if(single && rs.length > 1){
			tell('只能选择一条记录进行' + name + '！');
			return null;
		}
		var idField = grid[type]('options').idField, ids = [];
		for(var i = 0; i < rs.length; i++){
			if(property && $.inArray(Number(rs[i][property]), status) < 0){
				tell('所选记录不能' + name + '！');
				return null;
			}
			ids.push(rs[i][idField]);
		}
		return single ? {id:ids[0]} : {ids:ids};
	}

	$.fn.__single = function(type, name, property, status){
		return rows(this, type, name, property, status, true);
	};

	$.fn.__multiple = function(type, name, property, status){
		return rows(this, type, name, property, status, false);
	};

	/**
	 * Makes the west menu list a tree. onClick runs with the clicked link as this and as argument;
	 * false stops the link. An array of {name, event} makes a context menu of the tree's nodes.
	 */
	$.fn.__menu = function(items, onClick){
		if(!$.isArray(items)){
			onClick = items;
			items = null;
		}
		var tree = $('#tree-sys-menus'), menu = this;
		var opts = {onClick:function(node){ $(this).tree('toggle', node.target); }};
		if(items){
			if(!menu.length){
				menu = $('<div id="cm-tree-sys-menus"></div>').appendTo('body');
			}
			$.each(items, function(i, item){
				$('<div></div>').text(item.name).data('bup-event', item.event).appendTo(menu);
			});
			menu.menu({onClick:function(item){ $(item.target).data('bup-event').call(tree.tree('getSelected')); }});
			opts.onContextMenu = function(e, node){
				e.preventDefault();
				$(this).tree('select', node.target);
				menu.menu('show', {left:e.pageX, top:e.pageY});
			};
		}
		tree.buptree(opts);
		var selected = tree.find('a.menuSelected').closest('div.tree-node');
		if(selected.length){
			tree.tree('select', selected[0]);
		}
		if(onClick){
			tree.on('click', 'a', function(){
				return onClick.call(this, this);
			});
		}
		return this;
	};

	/** Resolves a URL against the current page, so relative handler URLs stay relative to it. */
	window.__toUrl = function(url){
		var a = document.createElement('a');
		a.href = url;
		return a.href;
	};

	/** Error callback of grid loads and the helpers' requests. */
	window.__ajaxError = function(xhr, status, error){
		if(xhr && xhr.status !== 0){
			tell('请求失败：' + (xhr.status || '') + ' ' + (error || status || ''), 'error');
		}
	};

	/** Loads a dialog page into the shared dialog container. */
	window.openDialog = function(url){
		$('#div-kernel-dialog-loader').load(__toUrl(url));
	};
})(jQuery);
