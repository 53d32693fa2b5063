/*
 * Parser for the kernel-auto element; parse returns null without reading the element, so no bean
 * definition is produced.
 */
package cn.bralevia.kernel.config;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.xml.BeanDefinitionParser;
import org.springframework.beans.factory.xml.ParserContext;
import org.w3c.dom.Element;

public class KernelAutoDefinitionParser implements BeanDefinitionParser{

	@Override
	public BeanDefinition parse(Element element, ParserContext parserContext){
		return null;
	}
}
