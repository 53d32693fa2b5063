/*
 * Stores log entries in one of two ways: a ready-made LogEntity is persisted as given, or an
 * entity is built from an operate event. In the second case the event supplies the time, operator
 * id, owner id and user name around the given content. Both writes are marked for a writable
 * transaction.
 */
package cn.bralevia.services.plugins;

import cn.bralevia.core.plugins.LogService;
import cn.bralevia.entities.plugins.LogEntity;
import cn.bralevia.kernel.events.OperateEvent;
import cn.bralevia.kernel.support.services.AbstractSearchService;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class LogServiceImpl extends AbstractSearchService<LogEntity>
        implements LogService{

    @Override
    @Transactional
    public void log(LogEntity entity) {
        entityManager.persist(entity);
    }

    @Override
    @Transactional
    public void log(OperateEvent event, String content) {
        final LogEntity log = new LogEntity();
        log.setContent(content);
        log.setCreateAt(event.now());
        log.setCreatorId(event.getId());
        log.setOwnerId(event.toOwnerId());
        log.setUserName(event.getUsername());
        entityManager.persist(log);
    }
}
