/*
 * Generates, at runtime, a concrete implementation class for a service type by subclassing a
 * parent class and emitting a body for each service method, while also answering
 * AnnotationMetadata queries about that generated class. buildClass first resolves names and
 * classes through initBuilder and the abstract parse hooks, then hands over to the inherited
 * builder. internalBuild walks the method metadata collected from sVisitor and works out each
 * method's loadable result type and an extension value. It then offers the method to the parsers
 * in order until one returns true. Annotation queries forward to sVisitor unless a subclass
 * overrides them.
 */
package org.springframework.core.type.classwriting;

import cn.bralevia.kernel.IdGenerator;
import cn.bralevia.kernel.bytecode.asm.AbstractClassWriter;
import cn.bralevia.kernel.support.entities.Persistable;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.MethodMetadata;
import org.springframework.core.type.ParameterMetadata;
import org.springframework.core.type.ServiceMethodMetadata;
import org.springframework.core.type.classreading.ServiceClassMetadataReadingVisitor;
import org.springframework.util.ClassUtils;
import org.springframework.util.MultiValueMap;

public abstract class AbstractMetadataWriter extends AbstractClassWriter implements AnnotationMetadata {
	/**
	 * Source of the service type's name, class loader, method list and annotation data; the
	 * annotation queries below forward to it.
	 */
	protected final ServiceClassMetadataReadingVisitor sVisitor;

	protected final ClassLoader classLoader;

	protected String parentName;
	/**
	 * Filled by initBuilder from the parse hooks and passed to every parser; they stay null until
	 * buildClass runs.
	 */
	protected Class<?> entityClass, parentClass;

	/**
	 * Method metadata copied out of sVisitor in the constructor; internalBuild handles one entry
	 * at a time, skipping those exclude accepts.
	 */
	protected final List<ServiceMethodMetadata> methods;

	/**
	 * Reflective counterpart of the service type; its declared methods supply the generic return
	 * types that the ASM method metadata does not carry.
	 */
	protected final Class<?> siClass;

	/**
	 * Tried in this order for each method, and the first parser returning true wins, so a
	 * Persistable result is claimed by EntityResultType before any later parser sees it;
	 * ObjectResultType is offered last.
	 */
	protected final ServiceMethodParser[] parsers = new ServiceMethodParser[] {
			new EntityResultType(),
			new PageResultType(),
			new CollectionResultType(),
			new ArrayResultType(),
			new ObjectResultType()
	};

	/**
	 * Create a new AbstractMetadataWriter for the given ServiceClassMetadataReadingVisitor.
	 * @param sVisitor the ServiceClassMetadataReadingVisitor to wrap
	 */
	public AbstractMetadataWriter(ServiceClassMetadataReadingVisitor sVisitor, Class<?> siClass) {
		// The superclass receives the service type as a resource path, e.g. com.x.UserService
		// becomes com/x/UserService; initBuilder later replaces className and classPath.
		super(ClassUtils.convertClassNameToResourcePath(sVisitor.getClassName()));
		this.siClass = siClass;
		this.sVisitor = sVisitor;
		this.classLoader = sVisitor.getClassLoader();

		this.methods = new ArrayList<ServiceMethodMetadata>();
		this.sVisitor.fillMethods(methods);
	}

	protected String parseClassName() {
		return sVisitor.getClassName();
	}

	protected abstract String parseParentName();

	protected abstract Class<? extends Persistable> parseEntityClass() throws Exception;

	protected abstract Class<?> parseParentClass() throws Exception;

	/**
	 * Must run before generation because internalBuild reads parentClass, entityClass and
	 * classPath; the hooks are called in this order, so parseParentName runs before
	 * parseEntityClass and parseParentClass.
	 */
	protected void initBuilder() throws Exception {
		// Appends Impl and the value of IdGenerator.build() to the base name, e.g.
		// com.x.UserServiceImpl followed by that value.
		this.className = parseClassName() + "Impl" + IdGenerator.build();
		this.classPath = ClassUtils.convertClassNameToResourcePath(className);
		this.parentName = parseParentName();
		this.parentPath = ClassUtils.convertClassNameToResourcePath(parentName);
		this.entityClass = parseEntityClass();
		this.parentClass = parseParentClass();
	}

	@Override
	public Class<?> buildClass() throws Exception {
		initBuilder();
		return super.buildClass();
	}

	/**
	 * For each method, resultType is the loaded return class, or null when it can't be loaded;
	 * extension is the element class for Collection results, the type name for primitive results,
	 * and null otherwise.
	 */
	@Override
	protected void internalBuild() throws Exception {
		final Method[] jmethods = siClass.getDeclaredMethods();

		for (ServiceMethodMetadata smm : methods) {
			if (exclude(smm)) continue;

			Object extension = null;

			final String returnType_name = smm.getReturnType().getClassName();

			Class<?> resultType = null;
			Type returnType_reflect = null; String str_returnType = null;

			try {
				// Primitive names such as int and array names such as java.lang.String[] are not
				// accepted by Class.forName, so they drop into the reflective fallback below.
				resultType = Class.forName(returnType_name);
			} catch (ClassNotFoundException e) {
				//TODO,here not compile error,but can not find in runtime.
				returnType_reflect = _getMethodReturnType(smm, jmethods);
				// When no matching reflective method is found the value is null and the text is
				// "null", so the substring below throws, is swallowed, and resultType stays null.
				str_returnType = String.valueOf(returnType_reflect);
				try {
					// For String[] the reflective type prints as class [Ljava.lang.String; and
					// stripping the prefix leaves a name Class.forName accepts; for int the text
					// is just int, the substring throws and resultType stays null.
					final String array_typeDesc = str_returnType.substring(6, str_returnType.length()); //去掉"class "
					resultType = Class.forName(array_typeDesc);
				} catch (Exception noclass) {
					//no class
				}
			} catch (Exception e) {
				//skip, otherwise
			}

			// Only reached when loading failed; the ASM class name of a primitive return is its
			// keyword, e.g. int, which is then passed on as extension.
			if (null == resultType) {
				final String[] basic_type_name = {
						byte.class.getName(),
						short.class.getName(),
						int.class.getName(),
						long.class.getName(),
						float.class.getName(),
						double.class.getName(),
						char.class.getName(),
						boolean.class.getName(),
				};

				List<String> basic_type = Arrays.asList(basic_type_name);
				if(basic_type.contains(returnType_name)) {
					extension = returnType_name;
				}
			}

			if(null != resultType) {
				if(Collection.class.isAssignableFrom(resultType)) {
					// The element type needs the generic signature, so the reflective method is
					// looked up again; a raw Collection or a type-variable element leaves
					// extension null.
					returnType_reflect = _getMethodReturnType(smm, jmethods);
					Class<?> genericType = _getGenericType(returnType_reflect);
					extension = genericType;
				}
			}

			// Every parser receives this writer as the ClassWriter; once one reports true, the
			// remaining parsers are skipped for this method.
			for(ServiceMethodParser parser : parsers) {
				if(parser.parser(smm, parentClass, entityClass, resultType, this, classPath, extension)) {
					break;
				}
			}
		}
	}

	/**
	 * Finds the declared method on siClass whose name and parameter type names match the metadata
	 * exactly, both sides writing arrays as java.lang.String[]; returns the first match's generic
	 * return type in getDeclaredMethods order, or null.
	 */
	private Type _getMethodReturnType(ServiceMethodMetadata smm, Method[] jmethods) {
		final ParameterMetadata[] parameters = smm.getParameters();
		Method method = null;
		for(Method jm : jmethods) {
			if(smm.getMethodName().equals(jm.getName())) {
				Class<?>[] pts = jm.getParameterTypes();
				int len = parameters.length;
				// Overloads with a different arity are skipped before any type comparison.
				if(len != pts.length) continue;
				int i = 0;
				for(;i < len; ++i) {
					if(!pts[i].getTypeName().equals(parameters[i].getType().getClassName())) {
						break;
					}
				}
				// i reaches len only when no parameter mismatched, which also holds for two
				// methods without parameters.
				if(i == len) {
					method = jm;
					break;
				}
			}
		}
		return null != method ? method.getGenericReturnType() : null;
	}

	/**
	 * Returns the first type argument as a loaded class, e.g. Set<User> gives User; a null input,
	 * a raw type or a type-variable argument such as List<T> yields null.
	 */
	private Class<?> _getGenericType(final Type returnType) throws Exception {
		Class<?> genericType = null;
		if(null != returnType) {
			if(returnType instanceof ParameterizedType) {
				final ParameterizedType pt = (ParameterizedType) returnType;
				final Type[] typeArguments = pt.getActualTypeArguments();
				// only the first type argument is used
			    if (typeArguments.length > 0) {
			        // A wildcard stands for its upper bound; a nested generic such as
			        // List<Map<K,V>> is read as Object, so its select decides the rows.
			        Type typeArgument = typeArguments[0];
			        if (typeArgument instanceof WildcardType) {
			            typeArgument = ((WildcardType) typeArgument).getUpperBounds()[0];
			        }
			        if (typeArgument instanceof ParameterizedType) {
			            typeArgument = Object.class;
			        }
			        if (typeArgument instanceof Class) {
			            Class<?> typeArgClass = (Class<?>) typeArgument;
			            // Class.forName with one argument uses this class's defining loader rather
			            // than classLoader; a class not visible there throws out of internalBuild.
			            genericType = Class.forName(typeArgClass.getName() );
			        }
			    }
			}
		}
		return genericType;
	}

	/**
	 * Hook for subclasses; returning true skips the method so no parser is offered it.
	 */
	protected boolean exclude(ServiceMethodMetadata smm) {
		return false;
	}

	@Override
	public String getClassName() {
		return className;
	}

	public boolean isInterface() {
		return false;
	}

	public boolean isAnnotation() {
		return false;
	}

	public boolean isAbstract() {
		return false;
	}

	@Override
	public boolean isConcrete() {
		return true;
	}

	public boolean isFinal() {
		return false;
	}

	@Override
	public boolean isIndependent() {
		return true;
	}

	public boolean hasEnclosingClass() {
		return false;
	}

	public String getEnclosingClassName() {
		return null;
	}

	public boolean hasSuperClass() {
		return true;
	}

	/**
	 * parentName is null until initBuilder has run.
	 */
	public String getSuperClassName() {
		return parentName;
	}

	public String[] getInterfaceNames() {
		return interfaces;
	}

	public String[] getMemberClassNames() {
		return null;
	}

	public Set<String> getAnnotationTypes() {
		return sVisitor.getAnnotationTypes();
	}

	public Set<String> getMetaAnnotationTypes(String annotationType) {
		return sVisitor.getMetaAnnotationTypes(annotationType);
	}

	public boolean hasAnnotation(String annotationType) {
		return sVisitor.hasAnnotation(annotationType);
	}

	public boolean hasMetaAnnotation(String metaAnnotationType) {
		return sVisitor.hasMetaAnnotation(metaAnnotationType);
	}

	@Override
	public boolean isAnnotated(String annotationType) {
		return sVisitor.isAnnotated(annotationType);
	}

	public Map<String, Object> getAnnotationAttributes(String annotationType) {
		return sVisitor.getAnnotationAttributes(annotationType);
	}

	public Map<String, Object> getAnnotationAttributes(String annotationType, boolean classValuesAsString) {
		return sVisitor.getAnnotationAttributes(annotationType, classValuesAsString);
	}

	public MultiValueMap<String, Object> getAllAnnotationAttributes(String annotationType) {
		return sVisitor.getAllAnnotationAttributes(annotationType);
	}

	public MultiValueMap<String, Object> getAllAnnotationAttributes(String annotationType, boolean classValuesAsString) {
		return sVisitor.getAllAnnotationAttributes(annotationType, classValuesAsString);
	}

	public boolean hasAnnotatedMethods(String annotationType) {
		return sVisitor.hasAnnotatedMethods(annotationType);
	}

	public Set<MethodMetadata> getAnnotatedMethods(String annotationType) {
		return sVisitor.getAnnotatedMethods(annotationType);
	}
}
