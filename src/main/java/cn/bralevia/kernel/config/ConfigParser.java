/*
 * Base for Spring XML bean definition parsers, giving helpers that read child elements, attributes
 * and text from a DOM Element. Attribute helpers rely on getAttribute returning an empty string
 * for a missing attribute, which getBool, getValue and getClass treat as absent. getValue prefers
 * the attribute and falls back to the text of a child element with the same name, giving null when
 * neither exists.
 */
package cn.bralevia.kernel.config;

import cn.bralevia.kernel.util.StringHelper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.xml.AbstractSingleBeanDefinitionParser;
import org.springframework.util.xml.DomUtils;
import org.w3c.dom.Element;

public abstract class ConfigParser extends AbstractSingleBeanDefinitionParser{

	/**
	 * getClass() resolves to the runtime subclass, so log entries carry the concrete parser's
	 * name.
	 */
	protected final Logger log = LoggerFactory.getLogger(getClass());
	
	protected Element element(Element element, String name){
		return DomUtils.getChildElementByTagName(element, name);
	}
	
	protected String getText(Element element, String name) {
		Element text = DomUtils.getChildElementByTagName(element, name);
		return null == text?null:text.getTextContent();
	}
	
	protected List<Element> elements(Element element, String name){
		return DomUtils.getChildElementsByTagName(element, name);
	}
	
	protected List<Element> elements(Element element, String[] names){
		return DomUtils.getChildElementsByTagName(element, names);
	}
	
	public boolean getBool(Element element, String name) {
		return this.getBool(element, name, false);
	}
	
	/**
	 * An empty or missing attribute gives the default; any other text that is not "true", ignoring
	 * case, parses to false.
	 */
	public boolean getBool(Element element, String name, boolean defaultValue) {
		String b = element.getAttribute(name);
		if(StringHelper.isEmpty(b))
			return defaultValue;
		return Boolean.parseBoolean(b);
	}
	
	public int getInt(Element element, String name) {
		return StringHelper.toint(element.getAttribute(name));
	}
	
	public int getOrdinal(Element element) {
		return getInt(element, "ordinal");
	}
	
	public List<String> getList(Element element, String name) {
		return StringHelper.toList(element.getAttribute(name));
	}
	
	public String getValue(Element element, String name) {
		String value = element.getAttribute(name);
		if(StringHelper.isEmpty(value))
			return getText(element, name);
		return value;
	}
	
	public String getName(Element element) {
		return getValue(element, "name");
	}
	
	public String getId(Element element) {
		return element.getAttribute("id");
	}

	public Class<?> getClass(Element element, String name) {
		String className = element.getAttribute(name);
		if(StringHelper.isNotEmpty(className)){
			// Any failure loading the class, including errors thrown by static initialisation,
			// yields null instead of propagating.
			try{
				return Class.forName(className);
			}catch(Throwable t){
				return null;
			}
		}else{
			return null;
		}
	}
	
	public Class<?> getClass(Element element) {
		return getClass(element, "class");
	}
}
