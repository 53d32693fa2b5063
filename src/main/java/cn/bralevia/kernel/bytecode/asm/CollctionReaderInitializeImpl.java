/*
 * Emits the loop over a collection-valued entity property. The collection is read through the
 * getter chain and skipped when it is null or empty. Each element is stored in a local variable
 * for the listed properties. Every property must be a CollectionPropertyParser, which gets an init
 * hook before the loop, a parse call per element and a finish hook after the loop. All locals and
 * labels come from a fresh CollectionEvent.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.descriptors.DescriptorFactory;
import cn.bralevia.kernel.descriptors.EntityDescriptor;
import cn.bralevia.kernel.descriptors.EntityPropertyAccessor;
import cn.bralevia.kernel.descriptors.ManyPropertyAccessor;
import cn.bralevia.kernel.support.entities.AbstractEntity;

import java.lang.reflect.Method;

import org.springframework.asm.Opcodes;
import org.springframework.asm.Type;

class CollctionReaderInitializeImpl extends AbstractPropertyReaderInitialize<ManyPropertyAccessor>{
	final int invoke;
	final String typeDes;
	final EntityDescriptor entityDescriptor;
	final boolean isBase;
	
	CollctionReaderInitializeImpl(PropertyReaderInitialize toPre, ManyPropertyAccessor accessor) throws Exception{
		super(toPre, accessor);
		
		// Interface-typed collections need INVOKEINTERFACE for the isEmpty, size and iterator
		// calls; concrete classes use INVOKEVIRTUAL.
		if(accessor.isInterface()){
			invoke = Opcodes.INVOKEINTERFACE;
		}else{
			invoke = Opcodes.INVOKEVIRTUAL;
		}
		
		Class<?> entityActualType = accessor.getActualType();
		this.entityDescriptor = DescriptorFactory.entityDescriptor(entityActualType);
		this.isBase = AbstractEntity.class.isAssignableFrom(entityActualType);
		this.typeDes = Type.getInternalName(entityActualType);
	}

	@Override
	public PropertyReaderInitialize get(EntityPropertyAccessor pre) {
		// Nested lookup is not supported under a collection; the call always throws.
		throw new RuntimeException();
	}

	@Override
	public void parseProperty( ASMEvent event) throws Exception{
		Method empty = accessor.emptyMethod();
		CollectionEvent collectionEvent = new CollectionEvent(event, accessor);
		
		event.writer.visitVarInsn(Opcodes.ALOAD, event.getterPoint);
		loadGetter(event);
		//get collection
		event.writer.visitVarInsn(Opcodes.ASTORE, collectionEvent.collPoint);
		event.writer.visitVarInsn(Opcodes.ALOAD, collectionEvent.collPoint);
		event.writer.visitJumpInsn(Opcodes.IFNULL, collectionEvent.ifnull);
		
		event.writer.visitVarInsn(Opcodes.ALOAD, collectionEvent.collPoint);
		event.writer.visitMethodInsn(invoke, collectionEvent.des, empty.getName(), Type.getMethodDescriptor(empty));
		// IFNE jumps when the emptiness method returns true, so empty collections skip the loop
		// just as null ones do.
		event.writer.visitJumpInsn(Opcodes.IFNE, collectionEvent.ifnull);
		
		event.writer.visitVarInsn(Opcodes.ALOAD, collectionEvent.collPoint);
		event.writer.visitMethodInsn(invoke, collectionEvent.des, "size", "()I");
		// The size is kept temporarily in the index local, so code emitted by the init hooks can
		// read it before the index is reset to zero.
		event.writer.visitVarInsn(Opcodes.ISTORE, collectionEvent.indexPoint);
		//size = get.size();
		for (ASMProperty ap : properties) {
			((CollectionPropertyParser) ap).init(collectionEvent);
		}
		
		//for(int index=0;;index++){
		event.writer.visitInsn(Opcodes.ICONST_0);
		event.writer.visitVarInsn(Opcodes.ISTORE, collectionEvent.indexPoint);//index=0;
		event.writer.visitVarInsn(Opcodes.ALOAD, collectionEvent.collPoint);
		event.writer.visitMethodInsn(invoke, collectionEvent.des, "iterator", "()Ljava/util/Iterator;");
		event.writer.visitVarInsn(Opcodes.ASTORE, collectionEvent.iterPoint);
		// Jumps to the hasNext test first, which gives while-loop order, so next() is called only
		// after hasNext() returns true.
		event.writer.visitJumpInsn(Opcodes.GOTO, collectionEvent.start);
		
		event.writer.visitLabel(collectionEvent.loop);
		event.writer.visitVarInsn(Opcodes.ALOAD, collectionEvent.iterPoint);
		event.writer.visitMethodInsn(Opcodes.INVOKEINTERFACE, "java/util/Iterator", "next", "()Ljava/lang/Object;");
		// The cast to the element's actual type lets per-item code call that entity's getters on
		// the stored item.
		event.writer.visitTypeInsn(Opcodes.CHECKCAST, typeDes);
		event.writer.visitVarInsn(Opcodes.ASTORE, collectionEvent.itemPoint);
		for (ASMProperty ap : properties) {
			((CollectionPropertyParser) ap).parseProperty(event);
		}
		// The index increments after each item, so per-item code sees positions 0, 1, 2 and so on.
		event.writer.visitIincInsn(collectionEvent.indexPoint, 1);
		event.writer.visitLabel(collectionEvent.start);
		event.writer.visitVarInsn(Opcodes.ALOAD, collectionEvent.iterPoint);
		event.writer.visitMethodInsn(Opcodes.INVOKEINTERFACE, "java/util/Iterator", "hasNext", "()Z");
		event.writer.visitJumpInsn(Opcodes.IFNE, collectionEvent.loop);
		
		// The finish hooks are called after the loop's exit branch has been emitted, so any code
		// they write follows the loop.
		for (ASMProperty ap : properties) {
			((CollectionPropertyParser) ap).finish();
		}
		
		event.writer.visitLabel(collectionEvent.ifnull);
	}
}
