/*
 * Selectable list item that extends CommonItem with an optional selected flag; its constructors
 * convert the id with toString.
 */
package cn.bralevia.kernel.support.models;

public class Item extends CommonItem{

	private Boolean selected;

	public Item(){
	}

	/**
	 * A null id throws NullPointerException from toString.
	 */
	public Item(Object id, String text){
		super(id.toString(), text);
	}

	public Item(Object id, String text, String ext, boolean pre){
		super(id.toString(), text, ext, pre);
	}

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
}
