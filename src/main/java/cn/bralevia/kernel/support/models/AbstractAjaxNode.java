package cn.bralevia.kernel.support.models;

/**
 * Base of tree read-models loaded one level at a time. size is the number of children: the loader
 * sets state to "open" for 0 and "closed" otherwise. The size field must stay declared here.
 */
public abstract class AbstractAjaxNode{

	private Long id;
	private int size;
	private String state;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
