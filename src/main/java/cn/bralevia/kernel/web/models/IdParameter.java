package cn.bralevia.kernel.web.models;

import cn.bralevia.kernel.events.BaseEvent;

/**
 * Request parameter of handlers that work on one record: the id as posted, still encrypted.
 */
public class IdParameter {

	private Long id;

	/**
	 * The id bound to the event's source, which must be an IdParameter.
	 */
	public static Long toId(BaseEvent e){
		return ((IdParameter) e.getSource()).getId();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
