/*
 * Combo box variant of the combo base, rendered as the buppancombo widget. Its loader is a
 * ComboBoxAutoLoaderHandler built from the annotation and the property's field, and it adds the
 * annotation's valueField and textField to the script options after the inherited multiple and
 * onChange entries.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.web.annotations.AutoDataLoader;
import cn.bralevia.kernel.web.annotations.components.AsComboBox;
import cn.bralevia.kernel.web.handlers.loader.ComboAutoLoaderHandler;
import cn.bralevia.kernel.web.handlers.loader.ComboBoxAutoLoaderHandler;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

/**
 * @see AsComboBox
 */
public class ComboBoxComponent extends AbstractComboComponent {

	private final AsComboBox asComboBox;
	public ComboBoxComponent(ComponentPropertyParser property, UIPropertyAccessor accessor, AsComboBox asComboBox) {
		super("buppancombo", asComboBox.value(), property, accessor, asComboBox.reload());
		this.asComboBox = asComboBox;
	}

	/**
	 * Only delegates; the input attributes, including the url, come entirely from the combo base.
	 */
	@Override
	protected void initInputAttribute(StringBuilder html, StringBuilder settings, UIPropertyBuilder builder) {
		super.initInputAttribute(html, settings, builder);
	}
	
	@Override
	protected ComboAutoLoaderHandler builderHandler(StandardAutoManager builderInitializer, AutoDataLoader autoLoader) throws Throwable{
		return new ComboBoxAutoLoaderHandler(builderInitializer, autoLoader, accessor.getField());
	}
	@Override
	protected void initComponentAttribute(StringBuilder script, UIPropertyBuilder builder) {
		super.initComponentAttribute(script, builder);
		// Values are quoted but not escaped, so field names must not contain single quotes.
		script.append(", valueField:'").append(asComboBox.valueField()).append("', textField:'").append(asComboBox.textField()).append("'");
	}

}
