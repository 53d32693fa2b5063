/*
 * Bundles the method visitor being written with the setter and getter local slots, and hands out
 * further free local slots from a counter.
 */
package cn.bralevia.kernel.bytecode.asm;

import org.springframework.asm.MethodVisitor;

class ASMEvent{
	
	protected final MethodVisitor writer;
	protected final int getterPoint;
	protected final int setterPoint;
	private int point;
	
	protected ASMEvent(MethodVisitor writer, int setterPoint, int getterPoint, int assignPoint){
		this.writer = writer;
		this.getterPoint = getterPoint;
		this.setterPoint = setterPoint;
		this.point = assignPoint;
	}

	protected int assignPoint(){
		// Post-increment returns the current slot and then advances, so a counter starting at 3
		// gives 3, then 4.
		return this.point ++;
	}
	
	public void visitInsn(int opcode) {
		writer.visitInsn(opcode);
	}
}
