/*
 * Builds the read-only detail form for a described class. `init` applies optional `@FormDetail`
 * overrides to the inherited layout settings. `readProperty` then decides per property whether a
 * `PropertyDetailParser` is created and returns null for properties left out.
 */
package cn.bralevia.kernel.web.html.form;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.annotations.Ignore;
import cn.bralevia.kernel.descriptors.ObjectDescriptor;
import cn.bralevia.kernel.descriptors.UIClassDescriptor;
import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.web.annotations.form.FormDetail;
import cn.bralevia.kernel.web.annotations.form.PropertyDetail;

/**
 * 创建表单属性建造器
 *
 */
public final class StandardDetailBuilder extends AbstractFormBuilder {

	private boolean autoIgnore;

	public StandardDetailBuilder(UIClassDescriptor objectDescriptor, StandardAutoManager manager) {
		super(objectDescriptor, manager);
	}

	/**
	 * Takes a binding name and a parent builder, in addition to the descriptor.
	 */
	StandardDetailBuilder(String bindedName, ObjectDescriptor objectDescriptor, AbstractFormBuilder parent) {
		super(bindedName, objectDescriptor, parent);
	}

	@Override
	protected void init() {
		super.init();
		FormDetail fd = this.uiDescriptor.getAnnotation(FormDetail.class);
		if (null != fd) {
			// Each setting is overridden only by a positive number or a non-empty style class;
			// otherwise the inherited value stays.
			if (fd.value() > 0) {
				this.column = fd.value();
			}
			if (fd.headWidth() > 0) {
				this.headWidth = fd.headWidth();
			}
			if (fd.width() > 0) {
				this.propertyWidth = fd.width();
			}
			if (!fd.formStyleClass().isEmpty()) {
				this.tableClass = fd.formStyleClass();
			}
			this.autoIgnore = fd.autoIgnore();
		}
	}

	@Override
	protected PropertyDetailParser readProperty(UIPropertyAccessor accessor) {
		// `@Ignore` excludes the property outright. A `@PropertyDetail` with `ignore()` set also
		// excludes it, and an unannotated property is shown with defaults unless `autoIgnore` is
		// set.
		if (null == accessor.getAnnotation(Ignore.class)) {
			PropertyDetail pd = accessor.getAnnotation(PropertyDetail.class);
			if (null != pd) {
				if (!pd.ignore()) {
					return new PropertyDetailParser(this, accessor, pd);
				}
			} else if (!autoIgnore) {
				return new PropertyDetailParser(this, accessor);
			}
		}
		return null;
	}

}
