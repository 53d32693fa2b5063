/*
 * Spring XML parser for a file manager element that reads the alias and class attributes,
 * defaulting to "fileManager" and to StandardFileManager's class name.
 */
package cn.bralevia.kernel.io;

import cn.bralevia.kernel.util.StringHelper;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.xml.BeanDefinitionParser;
import org.springframework.beans.factory.xml.ParserContext;
import org.w3c.dom.Element;

public class FileManagerDefinitionParser implements BeanDefinitionParser{
	private static final String DEFAULT_ALIAS = "fileManager";
	private static final String DEFAULT_CLASS = StandardFileManager.class.getName();

	@Override
	public BeanDefinition parse(Element element, ParserContext parserContext) {
		// DOM getAttribute returns an empty string for an absent attribute, so the isEmpty test
		// covers both missing and empty values.
		String alias = element.getAttribute("alias");
		if(StringHelper.isEmpty(alias)){
			alias = DEFAULT_ALIAS;
		}
		String clazz = element.getAttribute("class");
		if(StringHelper.isEmpty(clazz)){
			clazz = DEFAULT_CLASS;
		}
		
		return null;
	}
}
