package cn.bralevia.kernel.support.models;

import java.io.Serializable;

/**
 * Shared base of list items and tree nodes: id and text as read by easyui, with an optional extra
 * value.
 */
public class CommonItem implements Serializable{

	private static final long serialVersionUID = 1L;

	private String id;
	private String text;
	private String ext;
	private boolean pre;

	public CommonItem(){
	}

	public CommonItem(String id, String text){
		this.id = id;
		this.text = text;
	}

	public CommonItem(String id, String text, String ext, boolean pre){
		this.id = id;
		this.text = text;
		this.ext = ext;
		this.pre = pre;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public boolean isPre() {
		return pre;
	}

	public void setPre(boolean pre) {
		this.pre = pre;
	}
}
