package cn.bralevia.kernel.support.models;

import java.util.List;

/**
 * Base of tree read-models loaded whole: the children are read level by level under the id.
 */
public abstract class AbstractNode{

	private Long id;
	private List<AbstractNode> children;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public List<AbstractNode> getChildren() {
		return children;
	}

	public void setChildren(List<AbstractNode> children) {
		this.children = children;
	}
}
