/*
 * Tree node model for asynchronous loading that adds a state string and an optional checked flag
 * to CommonItem.
 */
package cn.bralevia.kernel.support.models;

/**
 * 异步加载的树节点，没有子节点时状态为open，否则为closed。
 *
 */
public class AjaxNode extends CommonItem{

	private String state = "closed";
	private Boolean checked;

	/**
	 * A null id or size throws NullPointerException, and size is truncated by intValue, so 0.5
	 * counts as 0 and opens the node.
	 */
	public AjaxNode(Object id, String text, Number size){
		super(id.toString(), text);
		if(size.intValue() == 0){
			state = "open";
		}
	}

	public AjaxNode(Object id, String text, String ext, boolean pre, Number size){
		super(id.toString(), text, ext, pre);
		if(size.intValue() == 0){
			state = "open";
		}
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Boolean getChecked() {
		return checked;
	}

	public void setChecked(Boolean checked) {
		this.checked = checked;
	}
}
