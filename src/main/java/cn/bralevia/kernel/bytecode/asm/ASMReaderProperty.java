/*
 * A property reader whose parsing is done by the PropertyParser given at construction, so one
 * reader class can carry different parse logic per property.
 */
package cn.bralevia.kernel.bytecode.asm;

import cn.bralevia.kernel.descriptors.EntityPropertyAccessor;
import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;

class ASMReaderProperty extends AbstractReaderProperty {

    final PropertyParser internalParser;

    ASMReaderProperty(
            ASMReaderBuilder asmBuilder,
            String name,
            ObjectPropertyAccessor objectProperty,
            EntityPropertyAccessor entityProperty,
            PropertyReaderInitialize toPre,
            PropertyParser internalParser) {
        super(asmBuilder, name, objectProperty, entityProperty, toPre);
        this.internalParser = internalParser;
    }

    @Override
    public void parseProperty(ASMEvent event) throws Exception {
        // Hands this reader and the event to the parser; any exception it throws propagates to the
        // caller.
        internalParser.parse(this, event);
    }
}
