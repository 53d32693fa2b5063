/*
 * Hands property loading to a PropertyParser: parseProperty passes this property and the event to
 * the parser, which emits the code. The builder, accessor and entity mapping go to
 * AbstractOptimizeProperty.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;

/**
 * 通过 ASM 技术构建的优化加载
 */
class ASMOptimizeProperty extends AbstractOptimizeProperty {
	
	final PropertyParser parser;

	ASMOptimizeProperty(ASMReaderBuilder builder, String name, ObjectPropertyAccessor objectProperty, NameMapped entityProperty, PropertyParser parser) {
		super(builder, name, objectProperty, entityProperty);
		this.parser = parser;
	}

	@Override
	public void parseProperty(ASMEvent event) throws Exception {
		parser.parse(this, event);
	}
}
