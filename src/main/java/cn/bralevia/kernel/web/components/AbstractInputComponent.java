/*
 * Base for components rendered as a single text input. input writes the element with its computed
 * width, id and name, then lets the overridable initInputAttribute collect validation options into
 * a separate buffer, which becomes a double-quoted data-settings attribute only when it is
 * non-empty.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.util.StringHelper;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

/**
 * 基于input的属性
 */
public abstract class AbstractInputComponent extends AbstractComponent {

	/** Velocity calls that escape a stored value for a single-quoted attribute. */
	protected static final String ESCAPE_VALUE = ".toString().replace('&','&amp;').replace('<','&lt;').replace('>','&gt;')"
			+ ".replace(\"'\",'&#39;').replace('\"','&quot;')";

	/**
	 * Set once any setting has been written, so each later setting is prefixed with ', '; e.g.
	 * required plus a missing message gives required:true, missingMessage:'...'.
	 */
	protected boolean validate;
	
	protected AbstractInputComponent(ComponentPropertyParser componentParser, UIPropertyAccessor accessor) {
		super(componentParser, accessor);
	}
	
	protected void initInputAttribute(StringBuilder html, StringBuilder settings, UIPropertyBuilder builder){
		if(componentParser.isRequired()){
			validate = true;
			settings.append("required:true");
		}
		String validType = componentParser.getValidType();
		if(StringHelper.isNotEmpty(validType)){
			if(validate) settings.append(", ");
			validate = true;
			settings.append("validType:'").append(validType).append("'");
		}
		String missingMessage = componentParser.getMissingMessage();
		if(StringHelper.isNotEmpty(missingMessage)){
			if(validate) settings.append(", ");
			validate = true;
			settings.append("missingMessage:'").append(missingMessage).append("'");
		}
		String invalidMessage = componentParser.getInvalidMessage();
		if(StringHelper.isNotEmpty(invalidMessage)){
			if(validate) settings.append(", ");
			validate = true;
			settings.append("invalidMessage:'").append(invalidMessage).append("'");
		}
	}
	/**
	 * Subclasses' initInputAttribute may add raw attributes to html as well as entries to
	 * settings; the tag is still open at that point, so html additions land inside it.
	 */
	protected final void input(UIPropertyBuilder builder){
		final int width = componentWidth();
		StringBuilder html = builder.getInitHtml();
		html.append("<input type='text' style='width:").append(width).append("px;'");
		__component(html);
		StringBuilder settings = new StringBuilder();
		initInputAttribute(html, settings, builder);
		if(settings.length() > 0){
			html.append(" data-settings=\"").append(settings).append("\"");
		}
		html.append("/>");
	}
}
