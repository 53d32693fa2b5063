/*
 * Builds a tree of nested properties, keyed by name, and emits bytecode that creates missing
 * objects along each path before values are set into them. Every node chains its parent's getters,
 * so for a path a.b the getters run as getA().getB() starting from the object in the setterPoint
 * local. visitInit checks a node's current value: if it is null, visitSetter creates that node
 * with a no-argument constructor along with its whole subtree; if not, each child runs its own
 * check.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.descriptors.ClassPropertyAccessor;

import java.util.HashMap;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Opcodes;
import org.springframework.asm.Type;

class WriterInitProperty extends HashMap<String, WriterInitProperty> implements Opcodes{

	final WriterInitProperty parent;
	final ClassPropertyAccessor initializeProperty;
	final ASMMethod getter;
	final ASMMethod setter;
	
	WriterInitProperty(ClassPropertyAccessor initializeProperty, WriterInitProperty parent){
		this.initializeProperty = initializeProperty;
		this.parent = parent;
		
		String path = Type.getInternalName(initializeProperty.getOwnerClass());
		this.getter = new ASMMethod(path, initializeProperty.getter());
		this.setter = new ASMMethod(path, initializeProperty.setter());
	}
	
	/**
	 * Returns the existing child for a repeated name, keeping its first accessor; only a new name
	 * creates a child linked to this node.
	 */
	public WriterInitProperty put(String name, ClassPropertyAccessor initializeProperty){
		WriterInitProperty ip = this.get(name);
		if(ip == null){
			ip = new WriterInitProperty(initializeProperty, this);
			this.put(name, ip);
		}
		return ip;
	}
	
	/**
	 * initializeProperty.getter()
	 */
	public void visitGetter(MethodVisitor visitor){
		if(null != parent) parent.visitGetter(visitor);
		getter.visitMethodInsn(visitor, INVOKEVIRTUAL, false);
	}
	
	public void visitSetter(ASMEvent coder){
		coder.writer.visitVarInsn(ALOAD, coder.setterPoint);
		if(null != parent) parent.visitGetter(coder.writer);
		
		String path = Type.getInternalName(initializeProperty.getType());
		coder.writer.visitTypeInsn(NEW, path);
		coder.writer.visitInsn(DUP);
		coder.writer.visitMethodInsn(INVOKESPECIAL, path, "<init>", "()V", false);
		
		setter.visitMethodInsn(coder.writer, INVOKEVIRTUAL, false);
		
		// Children are created after this object is set, so their parent getter chain finds the
		// new instance; order follows the map's iteration.
		for(WriterInitProperty aip : this.values()){
			aip.visitSetter(coder);
		}
	}
	
	public void visitInit(ASMEvent coder){
		Label ifnull = new Label();
		coder.writer.visitVarInsn(ALOAD, coder.setterPoint);
		this.visitGetter(coder.writer);
		coder.writer.visitJumpInsn(IFNONNULL, ifnull);
			this.visitSetter(coder);
			if(this.isEmpty()){
				coder.writer.visitLabel(ifnull);
			}else{
				Label null_else = new Label();
				coder.writer.visitJumpInsn(GOTO, null_else);
				coder.writer.visitLabel(ifnull);
				for(WriterInitProperty aip : this.values()){
					aip.visitInit(coder);
				}
				coder.writer.visitLabel(null_else);
			}
	}

}
