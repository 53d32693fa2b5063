/*
 * Property contract adding an init step that returns a PropertyReader.
 */
package cn.bralevia.kernel.bytecode.asm;

interface PropertyReader extends ASMProperty {

	public PropertyReader init();
	
}
