package cn.bralevia.kernel.config;

import java.util.ArrayList;
import java.util.List;

import org.springframework.core.type.MethodMetadata;
import org.springframework.core.type.classreading.AnnotationMetadataReadingVisitor;

/**
 * Reads a service interface or an implementation class for service-config: besides the class
 * metadata, it keeps the methods the subclass picks out while the class is read.
 */
public class ImplementsMetadataReadingVisitor<M extends MethodMetadata> extends AnnotationMetadataReadingVisitor{

	protected final List<M> methods = new ArrayList<M>();

	public ImplementsMetadataReadingVisitor(ClassLoader classLoader) {
		super(classLoader);
	}

	public ClassLoader getClassLoader() {
		return classLoader;
	}

	/**
	 * Adds the picked methods, in the order they were read, to the given list.
	 */
	public void fillMethods(List<? super M> list) {
		list.addAll(methods);
	}
}
