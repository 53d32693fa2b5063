/*
 * Shows a grid inside a dialog, optionally filtered by a value tied to the row that opened it. The
 * constructor derives a hidden input id and a jQuery read expression from the handler key. The
 * final register first adds a filter query parameter, then lets the grid builder parse, and stores
 * the assembled HTML, block and scripts in a DialogResourceRepository. internalExecute copies
 * those resources into the DialogModel on each request, so register must run before any execution.
 */
package cn.bralevia.kernel.web.handlers;

import cn.bralevia.kernel.events.DialogEvent;
import cn.bralevia.kernel.expression.QueryParameter;
import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.services.SearchService;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.ButtonRefreshType;
import cn.bralevia.kernel.web.controllers.BaseButtonResolver;
import cn.bralevia.kernel.web.controllers.GridButtonResolver;
import cn.bralevia.kernel.web.controllers.GridToolbarResolver;
import cn.bralevia.kernel.web.html.grid.StandardGridBuilder;
import cn.bralevia.kernel.web.models.DialogModel;
import cn.bralevia.kernel.web.models.IdParameter;
import cn.bralevia.kernel.web.resources.DialogResourceRepository;

import java.lang.reflect.AnnotatedElement;

public class DialogGridHandler<E extends Persistable> extends AbstractDialogHandler {

	protected final Class<?> itemClass;
	protected final SearchService<E> service;
	protected DialogGridRegister currentRegister;
	protected DialogResourceRepository resource;

	protected final String relatedId;
	protected final String relatedValue;
	protected final String relatedComponent;
	
	protected String relatedKey;

	public DialogGridHandler(HandlerRegister register,
			SearchService<E> service, Class<?> itemClass) throws Exception {
		super(itemClass, register);
		this.service = service;
		this.itemClass = itemClass;
		// itemClass is assigned on the line above because DialogGridRegister's constructor reads
		// it from the outer instance; swapping the two lines would pass null.
		this.currentRegister = new DialogGridRegister(register);
		// key comes from the super constructor. For a key of "abc" the id is "htb_abc_id", and
		// relatedValue becomes jQuery('#htb_abc_id').val().
		this.relatedId = "htb_" + key + "_id";
		this.relatedComponent = "<input type='hidden' id='" + relatedId + "' value='$!{form}'/>";
		this.relatedValue = "jQuery('#" + relatedId + "').val()";
	}
	
	public void setRelatedKey(String relatedKey){
		this.relatedKey = relatedKey;
	}

	/**
	 * Runs before the builder is parsed, so the related-key filter becomes part of the grid's
	 * query. With an empty or null relatedKey no parameter is added. The parameter's value is the
	 * client-side jQuery expression string, not a resolved value.
	 */
	protected void before(DialogGridRegister gridRegister) throws Exception {
		if(StringHelper.isNotEmpty(relatedKey)){
			QueryParameter qp = new QueryParameter(relatedKey, relatedValue);
			qp.setParameterType("J");
			gridRegister.gridBuilder.addQueryParameter(qp);
		}
	}

	@Override
	protected void parse(StringBuilder html, StringBuilder block,
			StringBuilder dlgAttrs) {
		// The hidden input is written before the parent's markup, and register calls this before
		// opening the dialog div, so the input ends up ahead of that div.
		html.append(this.relatedComponent);
		super.parse(html, block, dlgAttrs);
	}

	@Override
	public IdParameter buildParams() {
		return new IdParameter();
	}
	
	protected ButtonRefreshType getButtonRefreshType(){
		return ButtonRefreshType.NONE;
	}

	protected void register(BaseButtonResolver resolver, StandardGridBuilder builder)
			throws Exception {
		// The grid is parsed before the repository is built from it. The HTML is the hidden input
		// and the parent's markup, then a div wrapping the grid HTML, and the inherited block is
		// appended to the repository's block last.
		refreshType = getButtonRefreshType();
		builder.parse();
		this.resource = new DialogResourceRepository(itemClass.getName(), builder);
		
		StringBuilder html = new StringBuilder();
		StringBuilder dlgAttrs = new StringBuilder();
		this.parse(html, resource.getBlock(), dlgAttrs);
		html.append("<div id='$!{di.id}' ").append(dlgAttrs)
				.append(" $!{di.dialogAttributes}>");
		html.append(builder.getHtml()).append("</div>");
		resource.getBlock().append(block);

		resource.putStringResource(html);
		// viewName points at the stored string resource, which is named after itemClass.
		viewName = resource.getName();
	}

	@Override
	public final BaseButtonResolver register(BaseButtonResolver resolver) throws Exception {
		this.before(currentRegister);
		// getClass() is the runtime class, so annotations on a subclass are what the grid loader
		// reads.
		this.register(resolver, currentRegister.init(getClass()));
		return super.register(resolver);
	}

	@Override
	protected void internalExecute(DialogModel model, DialogEvent event)
			throws Exception {
		// resource is only assigned in register. The form value added here is the single id taken
		// from the event.
		model.addBlock(resource.getBlock());
		model.addIncludes(resource.getIncludes());
		model.addScript(resource.getScript());
		model.addLoadEvent(resource.getOnLoadEvent());
		model.addForm(IdParameter.toId(event));
	}

	public GridToolbarResolver gridToolbar(){
		return currentRegister.toolbar();
	}
	
	public GridButtonResolver gridButton(){
		return currentRegister.button();
	}
	
	protected class DialogGridRegister extends AbstractHandlerRegister {

		protected DialogGridRegister(HandlerRegister register) throws Exception {
			super(DialogGridHandler.this.key, DialogGridHandler.this.itemClass, register.getManager());
		}

		public StandardGridBuilder init(AnnotatedElement aEle) throws Exception {
			return this.gridBuilder.initLoader(DialogGridHandler.this.service, aEle);
		}
	}

	public static <P extends Persistable> GridButtonResolver button(HandlerRegister register,
			SearchService<P> service, Class<?> itemClass, String name,
			String title, String relatedKey) throws Exception {
		// Defaults the dialog size to 650 by 480.
		return button(register, service, itemClass, name, title, relatedKey, 650, 480);
	}

	public static <P extends Persistable> GridButtonResolver button(HandlerRegister register,
			SearchService<P> service, Class<?> itemClass, String name,
			String title, String relatedKey, int width, int height) throws Exception {
		DialogGridHandler<P> cd = new DialogGridHandler<P>(register, service,
				itemClass);
		cd.set(title, true);
		cd.size(width, height);
		cd.relatedKey = relatedKey;
		GridButtonResolver gbr = register.button();
		gbr.setName(name);
		cd.register(gbr);
		return gbr;
	}
}
