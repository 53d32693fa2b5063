/*
 * Property emitter run inside a collection loop, with hooks before and after it.
 */
package cn.bralevia.kernel.bytecode.asm;

interface CollectionPropertyParser extends ASMProperty{
	void init(CollectionEvent collectionEvent);
	void finish();
}
