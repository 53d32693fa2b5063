/*
 * Runs while the XML bean definitions are read. Each base package is scanned as class files
 * through ASM: interfaces carrying AutoImplements go into one list and every other class into
 * another. Only after the whole scan is each service paired with a class that declares it, so an
 * implementation may sit in any listed package. For each service without a concrete partner, a
 * writer is built and produces the class, and register takes scope, name and definition flags from
 * the writer and puts the class into the registry.
 */
package org.springframework.context.annotation;

import cn.bralevia.kernel.annotations.services.AutoImplements;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.springframework.asm.ClassReader;
import org.springframework.asm.Opcodes;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.annotation.AnnotatedGenericBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanDefinitionHolder;
import org.springframework.beans.factory.parsing.BeanComponentDefinition;
import org.springframework.beans.factory.support.BeanDefinitionReaderUtils;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanNameGenerator;
import org.springframework.beans.factory.xml.BeanDefinitionParser;
import org.springframework.beans.factory.xml.ParserContext;
import org.springframework.beans.factory.xml.XmlReaderContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternUtils;
import org.springframework.core.type.classreading.ImplementClassMetadataReadingVisitor;
import org.springframework.core.type.classreading.ServiceClassMetadataReadingVisitor;
import org.springframework.core.type.classwriting.AbstractMetadataWriter;
import org.springframework.core.type.classwriting.ExtendsClassMetadataWriter;
import org.springframework.core.type.classwriting.ImplementInterfaceMetadataWriter;
import org.springframework.util.ClassUtils;
import org.springframework.util.StringUtils;
import org.w3c.dom.Element;

/**
 * Parses {@code <kernel:service-config base-package="..."/>}: finds the service interfaces marked
 * {@link AutoImplements} in the packages (comma separated), generates an implementation for each
 * and registers it as a bean. An interface with an abstract implementation in the packages gets a
 * subclass of it that writes only the methods it lacks; one with a concrete implementation is left
 * alone; otherwise the implementation extends {@link AutoImplements#parentClass()}.
 */
public class ServiceConfigDefinitionParser implements BeanDefinitionParser {

	private static final String BASE_PACKAGE_ATTRIBUTE = "base-package";

	private final ScopeMetadataResolver scopeMetadataResolver = new AnnotationScopeMetadataResolver();

	private final BeanNameGenerator beanNameGenerator = new AnnotationBeanNameGenerator();

	@Override
	public BeanDefinition parse(Element element, ParserContext parserContext) {
		XmlReaderContext readerContext = parserContext.getReaderContext();
		ClassLoader classLoader = readerContext.getBeanClassLoader();
		if (null == classLoader) {
			// With no bean class loader on the reader, the default loader is used, so the scan and
			// the later forName calls share one loader.
			classLoader = ClassUtils.getDefaultClassLoader();
		}
		// Splits on commas, semicolons, spaces, tabs and newlines and drops empty tokens, so "a.b,
		// c.d" gives two packages; an empty attribute gives none and nothing is registered.
		String[] basePackages = StringUtils.tokenizeToStringArray(element.getAttribute(BASE_PACKAGE_ATTRIBUTE),
				ConfigurableApplicationContext.CONFIG_LOCATION_DELIMITERS);

		List<ServiceClassMetadataReadingVisitor> services = new ArrayList<ServiceClassMetadataReadingVisitor>();
		List<ImplementClassMetadataReadingVisitor> implementations = new ArrayList<ImplementClassMetadataReadingVisitor>();
		try {
			ResourcePatternResolver resolver = ResourcePatternUtils.getResourcePatternResolver(readerContext.getResourceLoader());
			for (String basePackage : basePackages) {
				String pattern = ResourcePatternResolver.CLASSPATH_ALL_URL_PREFIX
						+ ClassUtils.convertClassNameToResourcePath(basePackage) + "/**/*" + ClassUtils.CLASS_FILE_SUFFIX;
				for (Resource resource : resolver.getResources(pattern)) {
					ClassReader reader = read(resource);
					int access = reader.getAccess();
					// Annotation types also carry the interface flag, so they must be dropped
					// before the interface test below.
					if ((access & Opcodes.ACC_ANNOTATION) != 0) {
						continue;
					}
					if ((access & Opcodes.ACC_INTERFACE) != 0) {
						ServiceClassMetadataReadingVisitor sVisitor = new ServiceClassMetadataReadingVisitor(classLoader);
						reader.accept(sVisitor, ClassReader.SKIP_DEBUG);
						if (sVisitor.hasAnnotation(AutoImplements.class.getName())) {
							services.add(sVisitor);
						}
					} else {
						ImplementClassMetadataReadingVisitor iVisitor = new ImplementClassMetadataReadingVisitor(classLoader);
						reader.accept(iVisitor, ClassReader.SKIP_DEBUG);
						// Every non-interface class is kept, abstract or not, because whether it
						// implements a service is known only once all services are collected.
						implementations.add(iVisitor);
					}
				}
			}
		} catch (IOException ex) {
			// The loop is left at the first resource that fails to read, so the remaining
			// resources and packages are not scanned.
			readerContext.error("Failed to read the service classes of [" + element.getAttribute(BASE_PACKAGE_ATTRIBUTE) + "]", element, ex);
		}

		for (ServiceClassMetadataReadingVisitor sVisitor : services) {
			ImplementClassMetadataReadingVisitor iVisitor = findImplementation(sVisitor, implementations);
			// findImplementation returns the first match only, so with two implementing classes
			// the scan order decides which one counts.
			if (null != iVisitor && !iVisitor.isAbstract()) {
				continue;
			}
			try {
				// The interface is loaded only here, since its AutoImplements annotation is needed
				// as an object for the writer.
				Class<?> siClass = ClassUtils.forName(sVisitor.getClassName(), classLoader);
				AbstractMetadataWriter writer;
				if (null == iVisitor) {
					writer = new ImplementInterfaceMetadataWriter(sVisitor, siClass, siClass.getAnnotation(AutoImplements.class));
				} else {
					iVisitor.visitSuperclasses();
					writer = new ExtendsClassMetadataWriter(iVisitor, sVisitor, siClass);
				}
				register(writer, writer.buildClass(), parserContext);
			} catch (Throwable ex) {
				readerContext.error("Failed to implement service [" + sVisitor.getClassName() + "]", element, ex);
			}
		}
		// Beans are registered directly in the registry, so there is no single definition to
		// return for the element.
		return null;
	}

	private ClassReader read(Resource resource) throws IOException {
		InputStream is = resource.getInputStream();
		try {
			return new ClassReader(is);
		} finally {
			// Closed even when the bytes are not a valid class file and ClassReader throws.
			is.close();
		}
	}

	/**
	 * The first class that names the service among its own interfaces, or null.
	 */
	private ImplementClassMetadataReadingVisitor findImplementation(ServiceClassMetadataReadingVisitor sVisitor,
			List<ImplementClassMetadataReadingVisitor> implementations) {
		for (ImplementClassMetadataReadingVisitor iVisitor : implementations) {
			for (String interfaceName : iVisitor.getInterfaceNames()) {
				// Only the interfaces a class declares itself are compared, so a class that gets
				// the service through a superclass or a sub-interface does not match.
				if (interfaceName.equals(sVisitor.getClassName())) {
					return iVisitor;
				}
			}
		}
		return null;
	}

	/**
	 * The bean definition introspects the generated class itself, as there is no class file to read
	 * it back from; name, scope and the common definition annotations (@Lazy, @Primary, ...) come
	 * from the writer, which answers with the annotations of the service and its implementation.
	 */
	private void register(AbstractMetadataWriter writer, Class<?> implementation, ParserContext parserContext) {
		BeanDefinitionRegistry registry = parserContext.getRegistry();
		// The definition built on the writer only answers metadata questions for scope and name;
		// the one built on the class is what gets registered.
		AnnotatedBeanDefinition metadataDefinition = new AnnotatedGenericBeanDefinition(writer);
		AnnotatedGenericBeanDefinition definition = new AnnotatedGenericBeanDefinition(implementation);

		ScopeMetadata scopeMetadata = this.scopeMetadataResolver.resolveScopeMetadata(metadataDefinition);
		definition.setScope(scopeMetadata.getScopeName());
		AnnotationConfigUtils.processCommonDefinitionAnnotations(definition, writer);
		String beanName = this.beanNameGenerator.generateBeanName(metadataDefinition, registry);

		BeanDefinitionHolder holder = new BeanDefinitionHolder(definition, beanName);
		// When the scope asks for a proxy, the holder becomes the proxy under beanName and the
		// target is registered as "scopedTarget." plus beanName; otherwise the holder comes back
		// unchanged.
		holder = AnnotationConfigUtils.applyScopedProxyMode(scopeMetadata, holder, registry);
		BeanDefinitionReaderUtils.registerBeanDefinition(holder, registry);
		// Announces the registration to the parser context; it does not add the bean to the
		// registry a second time.
		parserContext.registerComponent(new BeanComponentDefinition(holder));
	}
}
