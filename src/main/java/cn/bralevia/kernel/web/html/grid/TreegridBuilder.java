/*
 * Builds the markup for a tree grid ("buptreegrid") from an AsTreeGrid annotation, reusing the
 * standard grid builder and adding tree behaviour on top. Both constructors pass the annotation's
 * value to the parent and then copy toggle, idField and treeField from it. The data loader is
 * chosen by whether the UI type is assignable to AbstractAjaxNode. The grid attributes gain the
 * tree column and switch off the page bar. The toolbar emits a refresh link and, when toggle is
 * set, expand-all and collapse-all links, all aimed at this grid's id.
 */
package cn.bralevia.kernel.web.html.grid;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.IdGenerator;
import cn.bralevia.kernel.descriptors.ObjectDescriptor;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.models.AbstractAjaxNode;
import cn.bralevia.kernel.support.services.SearchService;
import cn.bralevia.kernel.web.annotations.grid.AsTreeGrid;
import cn.bralevia.kernel.web.handlers.ExecutableHandler;
import cn.bralevia.kernel.web.handlers.loader.AjaxNodeLoaderHandler;
import cn.bralevia.kernel.web.handlers.loader.NodeLoaderHandler;
import cn.bralevia.kernel.web.html.InternalHtmlInfo;

import java.lang.reflect.AnnotatedElement;

public class TreegridBuilder extends StandardGridBuilder {
	private boolean toggle;
	private String treeField;
	public TreegridBuilder(AsTreeGrid treegrid, ObjectDescriptor descriptor, StandardAutoManager manager, InternalHtmlInfo html) {
		super("buptreegrid", treegrid.value(), descriptor, manager, html);
		__init(treegrid);
	}
	
	public TreegridBuilder(AsTreeGrid treegrid, ObjectDescriptor descriptor, StandardAutoManager manager) {
		super("buptreegrid", treegrid.value(), descriptor, manager);
		__init(treegrid);
	}
	
	/**
	 * Runs after the super constructor returns, so the idField assigned here is the value in
	 * effect for this builder.
	 */
	private void __init(AsTreeGrid treegrid) {
		this.toggle = treegrid.toggle();
		this.idField = treegrid.idField();
		this.treeField = treegrid.treeField();
	}
	
	@Override
	protected <E extends Persistable> ExecutableHandler __loader(SearchService<E> searchService, AnnotatedElement aEle) throws Exception{
		// Types assignable to AbstractAjaxNode get AjaxNodeLoaderHandler; every other UI type gets
		// NodeLoaderHandler, both over the same search service and element.
		if(uiDescriptor.isAssignable(AbstractAjaxNode.class)){
			return new AjaxNodeLoaderHandler(searchService, uiDescriptor.toClass(), aEle);
		}else{
			return new NodeLoaderHandler(searchService, uiDescriptor.toClass(), aEle);
		}
	}
	
	@Override
	protected void initGridAttribute(InternalHtmlInfo html, StringBuilder gridAttribute) {
		super.initGridAttribute(html, gridAttribute);
		// treeField is written into the element markup through html, while the paging switch goes
		// into the settings string.
		html.append(" treeField='").append(treeField).append("'");
		gridAttribute.append(", showPagebar:false");
	}

	@Override
	protected String parseToolbar(InternalHtmlInfo html) {
		// A fresh id names the toolbar container; the script block turns every link inside it into
		// a flat button, and the id is returned to the caller.
		String tid = IdGenerator.fixed();
		html.block("jQuery('#").append(tid).append(" a').bupabutton({flat:true});");
		html.append("<div id='").append(tid).append("'>");
		if(toggle){
			html.append("<a href='#' onclick=\"jQuery('#").append(this.id).append("').buptreegrid('expandAll');return false;\" data-settings=\"iconClassname:'icon_small_expandall', flat:true\">全部展开</a>&nbsp;");
			html.append("<a href='#' onclick=\"jQuery('#").append(this.id).append("').buptreegrid('collapseAll');return false;\" data-settings=\"iconClassname:'icon_small_collapseall', flat:true\">全部收起</a>&nbsp;");
		}
		html.append("<a href='#' onclick=\"jQuery('#").append(this.id).append("').buptreegrid('reload');return false;\" data-settings=\"iconClassname:'icon-refresh', flat:true\" title='刷新'>刷新</a>&nbsp;");
		// Subclass or annotation-driven buttons are appended here, inside the div and after the
		// built-in links, before the div is closed.
		initToolbar(html);
		html.append("</div>");
		return tid;
	}
}
