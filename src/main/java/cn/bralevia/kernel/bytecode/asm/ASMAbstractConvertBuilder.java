/*
 * Extends the base builder for converters between an object type and an entity type. The entity
 * class is taken from the EntityDescriptor and becomes entityPath in the base constructor. It adds
 * internal names for an event class and for Persistable. Its helpers emit EntityManager.find and
 * persist calls into a caller's method.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.descriptors.EntityDescriptor;
import cn.bralevia.kernel.descriptors.ObjectDescriptor;
import cn.bralevia.kernel.support.entities.Persistable;

import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Type;
import org.springframework.context.ApplicationContext;

abstract class ASMAbstractConvertBuilder<R> extends ASMAbstractBuilder<R, ObjectDescriptor> {
	
	protected final String persistePath;
	protected final String eventPath;
	protected final Class<?> eventClass;
	protected final EntityDescriptor entityDescriptor;

	protected ASMAbstractConvertBuilder(ApplicationContext applicationContext, Class<R> parentClass, ObjectDescriptor objectDescriptor, EntityDescriptor entityDescriptor, Class<?> eventClass) {
		super(applicationContext, parentClass, entityDescriptor.toClass(), objectDescriptor);
		this.eventClass = eventClass;
		this.eventPath = Type.getInternalName(eventClass);
		this.persistePath = Type.getInternalName(Persistable.class);
		this.entityDescriptor = entityDescriptor;
	}

	public String entityPath() {
		return this.entityPath;
	}
	
	public String objectPath() {
		return this.objectPath;
	}
	
	public String entityName(){
		return entityDescriptor.getName();
	}
	
	public boolean isBase() {
		return this.entityDescriptor.is(1);
	}
	
	public void visitMethodFind(MethodVisitor findMethod) {
		// The stack must hold the EntityManager, the entity Class and the key. One Object is left
		// on it, which the caller has to CHECKCAST to the entity type.
		findMethod.visitMethodInsn(INVOKEINTERFACE, this.managerPath, "find", "(Ljava/lang/Class;Ljava/lang/Object;)Ljava/lang/Object;", true);
	}
	
	public void visitMethodPersist(MethodVisitor persistMethod) {
		// The stack must hold the EntityManager and the entity. Since persist returns void, both
		// are consumed and nothing is left on the stack.
		persistMethod.visitMethodInsn(INVOKEINTERFACE, this.managerPath, "persist", "(Ljava/lang/Object;)V", true);
	}
}
