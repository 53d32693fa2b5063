/*
 * Handles a recipient's view of messages. Each MessageAcceptEntity links one message to one
 * accepter and tracks whether and when it was read. Reading one entry or fetching new messages
 * marks entries read, which is why those methods are writable. The other methods only count
 * entries or page through them, split by message status.
 */
package cn.bralevia.services.plugins;

import cn.bralevia.core.plugins.MessageAcceptService;
import cn.bralevia.entities.plugins.MessageAcceptEntity;
import cn.bralevia.entities.plugins.MessageEntity;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.support.services.AbstractSearchService;

import java.util.Date;
import java.util.List;

import javax.persistence.TypedQuery;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class MessageAcceptServiceImpl extends AbstractSearchService<MessageAcceptEntity>
        implements MessageAcceptService {

    @Override
    @Transactional
    public MessageEntity read(final Long id) {
        MessageAcceptEntity mae = get(id);
        // Only the first read stamps readAt; later reads keep the original time.
        if (!mae.isHasRead()) {
            mae.setHasRead(true);
            mae.setReadAt(new Date());
            entityManager.merge(mae);
        }
        return mae.getMessage();
    }

    @Override
    public int unreadCount(final Long id) {
        // Counts by accepter id, the same id that getNewMessage matches against the operator.
        final String ql = "select count(x) from MessageAcceptEntity x where x.accepterId=? and hasRead=false";
        return __single(Number.class, ql, id).intValue();
    }

    @Override
    @Transactional
    public List<MessageAcceptEntity> getNewMessage(final IOperator opt) {
        final String ql = "from MessageAcceptEntity x where x.accepterId=? and x.hasRead=false order by x.message.createAt desc";
        List<MessageAcceptEntity> messageAccept = __list(MessageAcceptEntity.class, ql, opt.getId());
        // Every fetched entry is marked read before the list is returned, so a second call returns
        // only messages that arrived since.
        for (MessageAcceptEntity entity : messageAccept) {
            entity.setHasRead(true);
            entity.setReadAt(new Date());
            entityManager.merge(entity);
        }
        return messageAccept;
    }

    @Override
    public List<MessageAcceptEntity> getSysMessage(final IOperator opt, final Long page) {
        // Status 0 here and status 1 in getPerMessage split the entries into two lists, each paged
        // ten at a time.
        final String ql = "from MessageAcceptEntity x where x.message.status=0 and x.accepterId=? order by x.message.createAt desc";
        final TypedQuery<MessageAcceptEntity> tqSelect = __query(MessageAcceptEntity.class, ql, opt.getId());
        // Pages are one-based: page 1 starts at row 0 and page 3 at row 20. page must not be null,
        // since it is unboxed here.
        tqSelect.setFirstResult((int) ((page - 1) * 10));
        tqSelect.setMaxResults(10);
        return tqSelect.getResultList();
    }

    @Override
    public List<MessageAcceptEntity> getPerMessage(final IOperator opt, final Long page) {
        final String ql = "from MessageAcceptEntity x where x.message.status=1 and x.accepterId=? order by x.message.createAt desc";
        final TypedQuery<MessageAcceptEntity> tqSelect = __query(MessageAcceptEntity.class, ql, opt.getId());
        tqSelect.setFirstResult((int) ((page - 1) * 10));
        tqSelect.setMaxResults(10);
        return tqSelect.getResultList();
    }
}
