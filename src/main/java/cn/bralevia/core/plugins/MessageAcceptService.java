/*
 * Message receipt service that searches receipt records and reads a message by id. It counts a
 * user's unread items and lists new, system and personal messages for an operator.
 */
package cn.bralevia.core.plugins;

import cn.bralevia.entities.plugins.MessageAcceptEntity;
import cn.bralevia.entities.plugins.MessageEntity;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.support.services.SearchService;

import java.util.List;

public interface MessageAcceptService extends SearchService<MessageAcceptEntity> {

	MessageEntity read(Long messageId);

	int unreadCount(Long uid);

	List<MessageAcceptEntity> getNewMessage(IOperator operator);

	List<MessageAcceptEntity> getSysMessage(IOperator operator, Long id);

	List<MessageAcceptEntity> getPerMessage(IOperator operator, Long id);
}
