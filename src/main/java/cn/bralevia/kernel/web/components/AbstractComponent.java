/*
 * Common base for form components: it holds the parser, the property accessor, the property name
 * and a generated element id, and offers a static factory that picks a concrete component for a
 * property. The factory checks component annotations in a fixed order and returns on the first one
 * present, then falls back on the property's type, ending with a plain text input. build simply
 * delegates to the subclass's parser, which renders into the builder.
 */
package cn.bralevia.kernel.web.components;

import cn.bralevia.kernel.IdGenerator;
import cn.bralevia.kernel.descriptors.UIPropertyAccessor;
import cn.bralevia.kernel.web.annotations.components.AsCheckbox;
import cn.bralevia.kernel.web.annotations.components.AsComboBox;
import cn.bralevia.kernel.web.annotations.components.AsComboGrid;
import cn.bralevia.kernel.web.annotations.components.AsComboTree;
import cn.bralevia.kernel.web.annotations.components.AsComponent;
import cn.bralevia.kernel.web.annotations.components.AsDateBox;
import cn.bralevia.kernel.web.annotations.components.AsDatetimeBox;
import cn.bralevia.kernel.web.annotations.components.AsEditor;
import cn.bralevia.kernel.web.annotations.components.AsFile;
import cn.bralevia.kernel.web.annotations.components.AsNumberBox;
import cn.bralevia.kernel.web.annotations.components.AsNumberSpinner;
import cn.bralevia.kernel.web.annotations.components.AsPassword;
import cn.bralevia.kernel.web.annotations.components.AsPropertyEditor;
import cn.bralevia.kernel.web.annotations.components.AsRadio;
import cn.bralevia.kernel.web.annotations.components.AsSelector;
import cn.bralevia.kernel.web.annotations.components.AsTextArea;
import cn.bralevia.kernel.web.annotations.components.AsTimeSpinner;
import cn.bralevia.kernel.web.html.UIPropertyBuilder;
import cn.bralevia.kernel.web.html.form.ComponentPropertyParser;

import java.util.Date;

/**
 * 公共属性
 */
public abstract class AbstractComponent implements Component{
	protected final ComponentPropertyParser componentParser;
	protected final UIPropertyAccessor accessor;
	/**
	 * Generated once per instance with IdGenerator.fixed and used as the HTML id, while
	 * componentName is the property name and becomes the form field name.
	 */
	protected final String componentId;
	protected final String componentName;
	/**
	 * Order matters: a property carrying both AsComboBox and AsCheckbox yields a ComboBoxComponent
	 * because the combo box is checked first, and any explicit annotation wins over the type-based
	 * defaults below.
	 */
	public static Component get(ComponentPropertyParser property, UIPropertyAccessor pa){
		AsDateBox adb = pa.getAnnotation(AsDateBox.class);
		if(null != adb)
			return new DateBoxComponent(property, pa, adb);
		AsDatetimeBox adbt = pa.getAnnotation(AsDatetimeBox.class);
		if(null != adbt)
			return new DatetimeBoxComponent(property, pa, adbt);
		AsComboBox acb = pa.getAnnotation(AsComboBox.class);
		if(null != acb)
			return new ComboBoxComponent(property, pa, acb);
		AsComboTree act = pa.getAnnotation(AsComboTree.class);
		if(null != act)
			return new ComboTreeComponent(property, pa, act);
		AsComboGrid acg = pa.getAnnotation(AsComboGrid.class);
		if(null != acg)
			return new ComboGridComponent(property, pa, acg);
		AsSelector as = pa.getAnnotation(AsSelector.class);
		if(null != as)
			return new SelectorComponent(property, pa, as);
		AsCheckbox ac = pa.getAnnotation(AsCheckbox.class);
		if(null != ac)
			return new CheckboxComponent(property, pa, ac);
		AsTextArea ata = pa.getAnnotation(AsTextArea.class);
		if(null != ata)
			return new TextAreaComponent(property, pa, ata);
		AsFile af = pa.getAnnotation(AsFile.class);
		if(null != af)
			return new FileComponent(property, pa, af);
		AsNumberBox anb = pa.getAnnotation(AsNumberBox.class);
		if(null != anb)
			return new NumberBoxComponent(property, pa, anb);
		AsRadio ar = pa.getAnnotation(AsRadio.class);
		if(null != ar)
			return new RadioComponent(property, pa, ar);
		AsPassword ap = pa.getAnnotation(AsPassword.class);
		if(null != ap)
			return new PasswordComponent(property, pa, ap);
		AsEditor ae = pa.getAnnotation(AsEditor.class);
		if(null != ae)
			return new EditorComponent(property, pa, ae);
		AsNumberSpinner ans = pa.getAnnotation(AsNumberSpinner.class);
		if(null != ans)
			return new NumberSpinnerComponent(property, pa, ans);
		AsTimeSpinner ats = pa.getAnnotation(AsTimeSpinner.class);
		if(null != ats)
			return new TimeSpinnerComponent(property, pa, ats);
		AsComponent com = pa.getAnnotation(AsComponent.class);
		if(null != com)
			return new StandardComponent(property, pa, com);
		AsPropertyEditor ape = pa.getAnnotation(AsPropertyEditor.class);
		if(null != ape)
			return new PropertyEditorComponent(property, pa, ape);
		// Without a component annotation, numbers get a number box, booleans a single checkbox
		// labelled '是', Date-typed properties a date box, and anything else a text input.
		if(pa.isNumber())
			return new NumberBoxComponent(property, pa);
		if(pa.isBoolean())
			return new CheckboxComponent(property, pa, "是");
		if(pa.is(Date.class)){
			return new DateBoxComponent(property, pa);
		}
		return new InputComponent(property, pa);
	}
	
	@Override
	public void build(UIPropertyBuilder builder) throws Exception{ parser(builder);}

	protected abstract void parser(UIPropertyBuilder builder) throws Exception;
	
	protected AbstractComponent(ComponentPropertyParser componentParser, UIPropertyAccessor accessor){
		this.componentParser = componentParser;
		this.accessor = accessor;
		this.componentName = accessor.getName();
		this.componentId = IdGenerator.fixed();
	}
	
	/**
	 * Required fields lose 12 pixels from the configured editor width, e.g. 200 becomes 188;
	 * optional fields keep the full width.
	 */
	protected int componentWidth(){
		int w = componentParser.getEditorwidth();
		if(componentParser.isRequired()){
			w -= 12;
		}
		return w;
	}
	/**
	 * Writes " id='…' name='…' " with surrounding spaces so it can sit between other attributes of
	 * an open tag; the values are appended without escaping.
	 */
	protected void __component(StringBuilder com){
		com.append(" id='").append(componentId);
		com.append("' name='").append(componentName).append("' ");
	}
}
