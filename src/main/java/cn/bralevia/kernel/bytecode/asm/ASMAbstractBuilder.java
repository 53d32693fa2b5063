/*
 * Builds, at runtime with ASM, a subclass of a given parent class and returns an instance of it.
 * The constructor works out the ASM internal names of the object, entity, EntityManager and parent
 * types. It names the new class after the parent plus the value of IdGenerator.build(). Subclasses
 * fill in the bytecode of each override by opening it with _visitMethod, emitting instructions and
 * closing it with _return. build() then calls the inherited buildClass and invokes the new class's
 * no-argument constructor.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.IdGenerator;
import cn.bralevia.kernel.descriptors.ClassDescriptor;

import java.lang.reflect.Method;

import javax.persistence.EntityManager;

import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Type;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.util.ClassUtils;

/**
 * 任意字节码构建类
 */
abstract class ASMAbstractBuilder<R, D extends ClassDescriptor> extends AbstractClassWriter implements ASMBuilder{
	
	protected final String managerPath;
	protected final String entityPath;
	protected final String objectPath;
	protected final D objectDescriptor;
	protected final Class<R> parentClass;
	private final ApplicationContext applicationContext;
	
	@Override
	public String getClassPath() {
		return this.classPath;
	}
	@Override
	public MethodVisitor getConstructor() {
		return this.constructor;
	}
	
	@Override
	public String resolveEmbeddedValue(String key) {
		// The key is wrapped as "${key}" so that the bean factory's placeholder resolution
		// applies; the cast fails with ClassCastException unless the context is an
		// AbstractApplicationContext.
		return ((AbstractApplicationContext)applicationContext).getBeanFactory().resolveEmbeddedValue("${" + key + "}");
	}
	
	protected ASMAbstractBuilder(ApplicationContext applicationContext, Class<R> parentClass, Class<?> entityClass, D objectDescriptor){
		super();
		this.applicationContext = applicationContext;
		this.objectDescriptor = objectDescriptor;
		this.parentClass = parentClass;
		// Internal names are the slash-separated form that ASM instructions expect, for example
		// javax/persistence/EntityManager for the manager type.
		this.objectPath = Type.getInternalName(objectDescriptor.toClass());
		this.entityPath = Type.getInternalName(entityClass);
		this.managerPath = Type.getInternalName(EntityManager.class);
		this.parentPath = Type.getInternalName(parentClass);
		this.className = parentClass.getName() + IdGenerator.build();
		// The resource path turns dots into slashes, so a class name a.b.Parent7 becomes
		// a/b/Parent7, which the emitted field and method instructions use as owner.
		this.classPath = ClassUtils.convertClassNameToResourcePath(className);
	}
	
	public final R build() throws Exception{
		Class<?> cl = buildClass();
		// The generated class must expose a no-argument constructor, and the unchecked cast to R
		// holds only because that class extends parentClass.
		return (R) cl.getDeclaredConstructor().newInstance();
	}
	
	protected MethodVisitor _visitMethod(String name, Class<?>... parameterTypes) throws Exception {
		// getDeclaredMethod only finds methods declared on parentClass itself, so an inherited
		// method throws NoSuchMethodException. The override copies its name and descriptor, is
		// public and declares Throwable.
		Method m = parentClass.getDeclaredMethod(name, parameterTypes);
		MethodVisitor setter = visitMethod(ACC_PUBLIC, m.getName(), Type.getMethodDescriptor(m), null, new String[]{"java/lang/Throwable"});
		setter.visitCode();
		return setter;
	}
	
	protected void _return(MethodVisitor writer, int ret){
		writer.visitInsn(ret);
		// Passing zero for max stack and locals is valid only if the underlying class writer
		// computes these sizes itself.
		writer.visitMaxs(0, 0);
		writer.visitEnd();
	}
	
	@Override
	public String assignField(String desc){
		return this.assignField(ACC_PROTECTED, desc, null, null);
	}
}
