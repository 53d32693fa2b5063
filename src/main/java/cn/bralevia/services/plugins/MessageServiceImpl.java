/*
 * Creates messages with one receipt row per recipient and pages through a sender's sent messages.
 * Both save paths build each receipt as unread, point it back at the message and persist it, then
 * attach the list to the message. The save(...) path persists the message itself, while __save
 * fills in sender data and receipts and hands persistence to the inherited save.
 */
package cn.bralevia.services.plugins;

import cn.bralevia.core.IMessageEditor;
import cn.bralevia.core.plugins.MessageService;
import cn.bralevia.entities.plugins.MessageAcceptEntity;
import cn.bralevia.entities.plugins.MessageEntity;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.services.AbstractService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.TypedQuery;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class MessageServiceImpl extends AbstractService<MessageEntity>
	implements MessageService {

	@Override
	@Transactional
	public void save(Long id, String username, String title, String content, Long... acceptsid) {
		MessageEntity entity = new MessageEntity();
		entity.setCreateAt(new Date());
		entity.setTitle(title);
		entity.setContent(content);
		entity.setStatus(1);
		entity.setSenderId(id);
		entity.setSenderName(username);
		entity.setTotal(acceptsid.length);
		
		List<MessageAcceptEntity> accepts = new ArrayList<MessageAcceptEntity>();
		for(Long acceptid:acceptsid){
			MessageAcceptEntity messageAccept = new MessageAcceptEntity();
			messageAccept.setAccepterId(acceptid);
			messageAccept.setHasRead(false);
			messageAccept.setMessage(entity);
			// Each receipt is persisted as soon as it is built, before the message is persisted.
			this.entityManager.persist(messageAccept);
			accepts.add(messageAccept);			
		}
		
		entity.setAccepts(accepts);		
		this.entityManager.persist(entity);
	}

	@Override
	public List<MessageEntity> getSendMessage(Long id, Long page) {
		String ql = "from MessageEntity m where m.status=1 and m.senderId=:senderId order by m.createAt desc";
		TypedQuery<MessageEntity> tqSelect = __query(MessageEntity.class, ql);
		tqSelect.setParameter("senderId", id);
		// Pages hold ten rows, so page 1 starts at row 0 and page 3 at row 20. Page 0 gives -10,
		// which JPA rejects for a first result.
		tqSelect.setFirstResult((int)((page - 1L) * 10L));
		tqSelect.setMaxResults(10);
		return tqSelect.getResultList();
	}

	@Override
	protected MessageEntity __save(OperateEvent event, MessageEntity entity){
		IMessageEditor mEditor = (IMessageEditor)event.getSource();
		Long[] acceptsid= mEditor.getAcceptsid();
		// With no recipient ids the entity passes to the inherited save without sender, status or
		// receipt data set here.
		if(null!=acceptsid && acceptsid.length>0){
			entity.setStatus(1);
			entity.setSenderId(event.getId());
			entity.setSenderName(event.getUsername());
			entity.setTotal(acceptsid.length);
			
			List<MessageAcceptEntity> accepts = new ArrayList<MessageAcceptEntity>();
			for(Long acceptid:acceptsid){
				MessageAcceptEntity messageAccept = new MessageAcceptEntity();
				messageAccept.setAccepterId(acceptid);
				messageAccept.setHasRead(false);
				messageAccept.setMessage(entity);
				this.entityManager.persist(messageAccept);
				accepts.add(messageAccept);			
			}
			entity.setAccepts(accepts);
		}
		return super.__save(event, entity);
	}
	
}
