package cn.bralevia.kernel.web.models;

import cn.bralevia.kernel.events.OperateEvent;

/**
 * Request parameter of handlers that work on several records: the ids as posted, still encrypted.
 */
public class IdsParameter {

	private Long[] ids;

	/**
	 * The ids bound to the event's source, which must be an IdsParameter.
	 */
	public static Long[] toIds(OperateEvent e){
		return ((IdsParameter) e.getSource()).getIds();
	}

	public Long[] getIds() {
		return ids;
	}

	public void setIds(Long[] ids) {
		this.ids = ids;
	}
}
