/*
 * Spring namespace handler whose init maps the element names kernel-auto, file-manager,
 * service-config and modules to their bean definition parsers, so each such element in this
 * namespace is handed to its parser.
 */
package cn.bralevia.kernel.config;

import cn.bralevia.kernel.io.FileManagerDefinitionParser;
import cn.bralevia.kernel.menus.ModulesDefinitionParser;

import org.springframework.beans.factory.xml.NamespaceHandlerSupport;
import org.springframework.context.annotation.ServiceConfigDefinitionParser;

public class KernelNameSpaceHandler extends NamespaceHandlerSupport{

	@Override
	public void init() {
		registerBeanDefinitionParser("kernel-auto", new KernelAutoDefinitionParser());
		registerBeanDefinitionParser("file-manager", new FileManagerDefinitionParser());
		registerBeanDefinitionParser("service-config", new ServiceConfigDefinitionParser());
		registerBeanDefinitionParser("modules", new ModulesDefinitionParser());
	}

}
