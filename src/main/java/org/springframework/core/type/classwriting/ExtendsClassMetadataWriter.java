/*
 * Generates a subclass of an existing implementation class: that class becomes the parent, and the
 * first type argument of its generic superclass chain becomes the entity class. Service methods
 * matched by one of the implementation's method visitors are excluded from generation. Both
 * classes are resolved in the constructor, before initBuilder runs, and the parse hooks just
 * return them. Annotation queries combine the service visitor and the implementation visitor, with
 * the service side consulted first.
 */
package org.springframework.core.type.classwriting;

import cn.bralevia.kernel.support.entities.Persistable;
import cn.bralevia.kernel.support.services.ServiceSupport;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.core.annotation.AnnotationAttributes;
import org.springframework.core.type.MethodMetadata;
import org.springframework.core.type.ServiceMethodMetadata;
import org.springframework.core.type.classreading.ImplementClassMetadataReadingVisitor;
import org.springframework.core.type.classreading.ImplementMethodMetadataReadingVisitor;
import org.springframework.core.type.classreading.ServiceClassMetadataReadingVisitor;

public class ExtendsClassMetadataWriter extends AbstractMetadataWriter {

	private final ImplementClassMetadataReadingVisitor iVisitor;
	private final Set<String> annotationSet;
	/**
	 * Method visitors of the implementation class; exclude skips any service method that one of
	 * them accepts through ckeck.
	 */
	private final List<ImplementMethodMetadataReadingVisitor> excludeMethods;

	/**
	 * These shadow the inherited fields of the same names; set in the constructor, they reach the
	 * inherited ones through parseEntityClass and parseParentClass in initBuilder.
	 */
	private final Class<?> parentClass;
	private final Class<? extends Persistable> entityClass;

	public ExtendsClassMetadataWriter(ImplementClassMetadataReadingVisitor iVisitor, ServiceClassMetadataReadingVisitor sVisitor,
			Class<?> siClass) throws Exception {
		super(sVisitor, siClass);

		// Service annotations come first and implementation annotations after, in insertion order,
		// with duplicates kept once.
		this.annotationSet = new LinkedHashSet<>(sVisitor.getAnnotationTypes());
		this.annotationSet.addAll(iVisitor.getAnnotationTypes());
		this.iVisitor = iVisitor;

		excludeMethods = new ArrayList<>();
		this.iVisitor.fillMethods(excludeMethods);
		
		// Loaded with Class.forName, so the implementation class must be visible to this class's
		// loader.
		this.parentClass = Class.forName(iVisitor.getClassName());
		this.entityClass = parseClass();
	}
	
	/**
	 * Walks up from the implementation class and returns the first type argument of the first
	 * parameterized generic superclass, e.g. UserServiceImpl extends ServiceSupport<User> gives
	 * User; returns null once the walk reaches ServiceSupport without one.
	 */
	protected Class<? extends Persistable> parseClass() {
		Class<?> c = parentClass;
		do {
			Type t = c.getGenericSuperclass();
			if(t instanceof ParameterizedType) {
				ParameterizedType genericSuperclass = (ParameterizedType) t;
				return (Class<? extends Persistable>) genericSuperclass.getActualTypeArguments()[0];
			}
			c = c.getSuperclass();
		} while(!ServiceSupport.class.equals(c));

		return null;
	}

	@Override
	protected boolean exclude(ServiceMethodMetadata smm) {
		for(ImplementMethodMetadataReadingVisitor immr : excludeMethods) {
			if(immr.ckeck(smm)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Bases the generated name on the implementation class name, not the service interface name.
	 */
	@Override
	protected String parseClassName() {
		return iVisitor.getClassName();
	}
	
	@Override
	protected String parseParentName() {
		//父类，不是isGeneratedClass
		return iVisitor.getClassName();
	}

	@Override
	public Set<String> getAnnotationTypes() {
		return annotationSet;
	}

	/**
	 * The service visitor's answer wins; the implementation visitor is asked only when that answer
	 * is null.
	 */
	@Override
	public Set<String> getMetaAnnotationTypes(String annotationType) {
		Set<String> mat = sVisitor.getMetaAnnotationTypes(annotationType);
		if(null == mat) {
			mat = iVisitor.getMetaAnnotationTypes(annotationType);
		}
		return mat;		
	}

	@Override
	public boolean hasAnnotation(String annotationType) {
		return annotationSet.contains(annotationType);
	}

	@Override
	public boolean hasMetaAnnotation(String metaAnnotationType) {
		return sVisitor.hasMetaAnnotation(metaAnnotationType) || iVisitor.hasMetaAnnotation(metaAnnotationType);
	}

	@Override
	public boolean isAnnotated(String annotationType) {
		return sVisitor.isAnnotated(annotationType)
				|| iVisitor.isAnnotated(annotationType)
				;
	}

	@Override
	public AnnotationAttributes getAnnotationAttributes(String annotationType) {
		return getAnnotationAttributes(annotationType, false);
	}

	@Override
	public AnnotationAttributes getAnnotationAttributes(String annotationType, boolean classValuesAsString) {
		AnnotationAttributes raw = sVisitor.getAnnotationAttributes(annotationType, classValuesAsString);
		if(null == raw) {
			raw = iVisitor.getAnnotationAttributes(annotationType, classValuesAsString);
		}
		return raw;
	}

	/**
	 * Falls back only when the service visitor's set is empty, so the two sets are never merged.
	 */
	@Override
	public Set<MethodMetadata> getAnnotatedMethods(String annotationType) {
		Set<MethodMetadata> annotatedMethods = sVisitor.getAnnotatedMethods(annotationType);
		if(annotatedMethods.isEmpty()) {
			annotatedMethods = iVisitor.getAnnotatedMethods(annotationType);
		}

		return annotatedMethods;
	}

	@Override
	public boolean hasAnnotatedMethods(String annotationType) {
		return sVisitor.hasAnnotatedMethods(annotationType) || iVisitor.hasAnnotatedMethods(annotationType);
	}

	@Override
	protected Class<? extends Persistable> parseEntityClass() throws Exception {
		return this.entityClass;
	}

	@Override
	protected Class<?> parseParentClass() throws Exception {
		return parentClass;
	}
}
