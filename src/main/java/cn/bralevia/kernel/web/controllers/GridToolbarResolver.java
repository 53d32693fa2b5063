/*
 * Grid toolbar resolver that also records the kind of record selection it expects, NULL until
 * changed, and the script body run when its button is clicked.
 */
package cn.bralevia.kernel.web.controllers;

/**
 * GRID工具解析，属于GRID的一个属性。
 *
 */
public class GridToolbarResolver extends AbstractGridResolver {

	public GridToolbarResolver(String gridId) {
		super(gridId);
	}

	//用来判断选择的记录
	private GridSelectedType selectedType = GridSelectedType.NULL;

	public GridToolbarResolver selectedType(GridSelectedType selectedType) {
		this.selectedType = selectedType;
		return this;
	}

	public GridSelectedType getSelectedType() {
		return selectedType;
	}

	/**
	 * 按钮点击触发的内容
	 * 
	 * @param functionBody
	 */
	public void setFunctionBody(String functionBody) {
		this.functionBody = functionBody;
	}
}
