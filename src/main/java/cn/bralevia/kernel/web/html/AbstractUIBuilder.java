/*
 * Base for UI builders bound to a UI descriptor and the manager; the builder's name comes from the
 * descriptor.
 */
package cn.bralevia.kernel.web.html;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.descriptors.UIClassDescriptor;

public abstract class AbstractUIBuilder extends AbstractHtmlBuilder implements HtmlBuilder {
	protected final StandardAutoManager manager;
	protected final UIClassDescriptor uiDescriptor;
	
	/**
	 * Shares an existing InternalHtmlInfo, so this builder writes into buffers another builder
	 * also uses.
	 */
	protected AbstractUIBuilder(UIClassDescriptor uiDescriptor, StandardAutoManager manager, InternalHtmlInfo html) {
		super(html);
		this.uiDescriptor = uiDescriptor;
		this.manager = manager;
	}
	
	/**
	 * Gives this builder its own empty buffers, with paths resolved against the manager's servlet
	 * context.
	 */
	protected AbstractUIBuilder(UIClassDescriptor uiDescriptor, StandardAutoManager manager) {
		super(new InternalHtmlInfo(manager.getServletContext()));
		this.uiDescriptor = uiDescriptor;
		this.manager = manager;
	}
	
	public StandardAutoManager getManager() {
		return manager;
	}

	@Override
	public String getName(){
		return this.uiDescriptor.getName();
	}
}
