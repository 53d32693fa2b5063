/*
 * Base for classpath XML readers built on dom4j: load parses a resource found relative to the
 * concrete subclass, and the static helpers pull strings, ints and booleans out of its elements.
 * External entities and external DTD loading are switched off before reading. Any failure while
 * opening or parsing is logged and turns into a null document, which getRootElement passes on as a
 * null root.
 */
package cn.bralevia.kernel.util;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class XmlParser{

	private static final Logger log = LoggerFactory.getLogger(XmlParser.class);
	private static final String ATTR_VALUE = "value";

	protected Element getRootElement(String filename){
		Document document = load(filename);
		if(null!=document){
			return document.getRootElement();
		}
		return null;
	}
	protected Document load(String filename) {
		Document document = null;
		try {
			SAXReader saxReader = new SAXReader();
			// no external entities or external DTDs
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// getClass() resolves filename against the runtime subclass's package unless it starts
			// with '/'; try-with-resources closes the stream.
			try (InputStream is = getClass().getResourceAsStream(filename)) {
				document = saxReader.read(is);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			log.error("cannt read file{}", filename);
		}
		return document;
	}
	protected static String getValue(Element element) {
		return element.attributeValue(ATTR_VALUE);
	}

	/**
	 * Looks first for an attribute, then a child element of that name, taking its value attribute
	 * or else its trimmed text; null if none applies.
	 */
	protected static String getBoth(Element element, String name) {
		String str = element.attributeValue(name);
		if (StringHelper.isEmpty(str)) {
			Element ele = element.element(name);
			if (null != ele) {
				str = getValue(ele);
				if (StringHelper.isEmpty(str)) {
					str = ele.getTextTrim();
				}
			}
		}
		return str;
	}

	/**
	 * Missing or non-numeric values give 0 through StringHelper.toint.
	 */
	protected static int getInteger(Element element, String name) {
		return StringHelper.toint(getBoth(element, name));
	}

	protected static boolean getBoolean(Element element, String name) {
		String attrValue = element.attributeValue(name);
		return "true".equalsIgnoreCase(attrValue);
	}

	/**
	 * Unlike getBoolean, a missing or empty attribute means true.
	 */
	protected static boolean getBooleanTrue(Element element, String name) {
		String attrValue = element.attributeValue(name);
		if (StringHelper.isNotEmpty(attrValue)) {
			return "true".equalsIgnoreCase(attrValue);
		}
		return true;
	}

	protected static String getText(Element element, String name) {
		Element nameElement = element.element(name);
		return null != nameElement ? nameElement.getTextTrim() : null;
	}

	protected static String getValue(Element element, String name) {
		return element.attributeValue(name);
	}

	protected static String getValueOrText(Element element) {
		String vt = element.attributeValue(ATTR_VALUE);
		if (StringHelper.isEmpty(vt)) {
			vt = element.getTextTrim();
		}
		return vt;
	}

}
