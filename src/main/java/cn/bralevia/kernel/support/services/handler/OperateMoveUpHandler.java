/*
 * Supplies the movable base class with ordinal conditions for moving up, selecting smaller
 * ordinals nearest first, and a target ordinal of target minus one.
 */
package cn.bralevia.kernel.support.services.handler;

public class OperateMoveUpHandler extends AbstractMovableHandler{

	public OperateMoveUpHandler(String entityName) {
		super(entityName, "<? order by ordinal desc", ">=?", "<?");
	}
	
	@Override
	protected int getOrdinalTargetGreate(int targetOrder) {
		return targetOrder - 1;
	}

}
