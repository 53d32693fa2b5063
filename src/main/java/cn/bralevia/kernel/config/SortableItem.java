package cn.bralevia.kernel.config;

/**
 * An id and name that sort by ordinal. Subclasses assign the fields directly.
 */
public abstract class SortableItem implements ISortable {
	protected String id;
	protected String name;
	protected int ordinal;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int getOrdinal() {
		return ordinal;
	}

	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}

	/**
	 * Lower ordinals first.
	 */
	@Override
	public int compareTo(ISortable o) {
		return Integer.compare(ordinal, o.getOrdinal());
	}
}
