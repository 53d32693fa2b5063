package cn.bralevia.core.plugins;

import cn.bralevia.entities.plugins.MessageEntity;
import cn.bralevia.kernel.support.services.GenericService;

import java.util.List;

/**
 * save sends one message from sid to each id in acceptids, given as varargs or an array.
 */
public interface MessageService extends GenericService<MessageEntity> {

	int PEOPLE_MESS = 1;
	
	/**
	 * 
	 * @param sid
	 *            发送方id
	 * @param type
	 *            通告类型
	 * @param mess
	 *            通告信息
	 * @param acceptids
	 *            接收方id
	 */
	void save(Long sid, String stype, String mess, String type, Long... acceptids);
	
	List<MessageEntity> getSendMessage(Long senderId, Long id);
}
