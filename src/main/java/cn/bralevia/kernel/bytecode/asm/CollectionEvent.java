package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.descriptors.ManyPropertyAccessor;

import org.springframework.asm.Label;
import org.springframework.asm.MethodVisitor;
import org.springframework.asm.Type;

/**
 * State for one collection loop: fresh local slots and labels.
 */
class CollectionEvent{
	final ASMEvent event;
	final MethodVisitor visitor;
	//get(set)
	final int collPoint;//local variable: Collection get
	//iter
	final int iterPoint;//local variable: Iterator iter
	//item
	final int itemPoint;//local variable: Entity item
	/**
	 * Holds the collection size during parser init, then the 0-based loop index.
	 */
	final int indexPoint;
	final String des;
	
	final Label ifnull = new Label();//if(get == null || get.isEmpty()) skip
	final Label start = new Label();//iter.hasNext()
	final Label loop = new Label();//item = iter.next();
	
	CollectionEvent(ASMEvent event, ManyPropertyAccessor accessor){
		this.event = event; 
		// Each instance takes four new slots from the event, so separate loops never share locals.
		this.collPoint = event.assignPoint();
		this.iterPoint  = event.assignPoint();
		this.itemPoint  = event.assignPoint();
		this.indexPoint  = event.assignPoint();
		this.visitor = event.writer;
		this.des = Type.getInternalName(accessor.getType());
	}
}
