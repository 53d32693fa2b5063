package cn.bralevia.kernel.support.models;

import java.util.List;

/**
 * Node of a fully loaded easyui tree. parentId links the node to its parent while the tree is
 * built; a null parentId marks a root.
 */
public class Node extends CommonItem{

	private String parentId;
	private Boolean checked;
	private String iconCls;
	private List<Node> children;

	/**
	 * A null id throws NullPointerException through toString().
	 */
	public Node(Object id, String text){
		super(id.toString(), text);
	}

	/**
	 * Also the constructor of "select new Node(x.id,x.name,x.parent.id)"; a null parent id is kept
	 * as null.
	 */
	public Node(Object id, String text, Object parentId){
		super(id.toString(), text);
		this.parentId = null == parentId ? null : parentId.toString();
	}

	public Node(Object id, String text, String ext, boolean pre, Object parentId){
		super(id.toString(), text, ext, pre);
		this.parentId = null == parentId ? null : parentId.toString();
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public Boolean getChecked() {
		return checked;
	}

	public void setChecked(Boolean checked) {
		this.checked = checked;
	}

	public String getIconCls() {
		return iconCls;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}

	public List<Node> getChildren() {
		return children;
	}

	public void setChildren(List<Node> children) {
		this.children = children;
	}
}
