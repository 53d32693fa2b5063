/*
 * Supplies the movable base class with ordinal conditions for moving down, selecting larger
 * ordinals nearest first, and a source ordinal of target plus one.
 */
package cn.bralevia.kernel.support.services.handler;

public class OperateMoveDownHandler extends AbstractMovableHandler {

	public OperateMoveDownHandler(String entityName) {
		super(entityName, ">? order by ordinal asc", ">?", "<=?");
	}

	@Override
	protected int getOrdinalSourceeGreate(int targetOrder) {
		return targetOrder + 1;
	}

}
