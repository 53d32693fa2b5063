/*
 * Reads announcements, newest first. It returns lightweight AnnouncementInfo rows for paged lists
 * and full entities when filtering by key.
 */
package cn.bralevia.services.plugins;

import cn.bralevia.core.info.AnnouncementInfo;
import cn.bralevia.core.plugins.AnnouncementService;
import cn.bralevia.entities.plugins.AnnouncementEntity;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.support.services.AbstractService;

import java.util.Collections;
import java.util.List;

import javax.persistence.TypedQuery;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class AnnouncementServiceImpl extends AbstractService<AnnouncementEntity>
        implements AnnouncementService{

    /**
     * The constructor expression builds AnnouncementInfo objects straight from creation time and
     * content, so no full entities are loaded.
     */
    final static String ql = "select new " + AnnouncementInfo.class.getName() + "(x.createAt, x.content) from AnnouncementEntity x order by createAt desc";

    @Override
    public List<AnnouncementInfo> read(int page, int size) {
        TypedQuery<AnnouncementInfo> query = __query(AnnouncementInfo.class, ql);
        // Pages are zero-based: page 2 with size 10 skips 20 rows and returns rows 21 to 30.
        int skip = page * size;
        return query.setFirstResult(skip).setMaxResults(size).getResultList();
    }

    @Override
    public List<AnnouncementInfo> read(IOperator opt, int len) {
        // Both operator-based reads return an empty list whatever their arguments.
        return Collections.emptyList();
    }

    @Override
    public List<AnnouncementInfo> read(String key, IOperator opt, int len) {
        return Collections.emptyList();
    }

    @Override
    public List<AnnouncementEntity> byKey(String key) {
        final String ql = "from AnnouncementEntity x where x.key=? order by x.createAt desc";
        TypedQuery<AnnouncementEntity> tqSelect = __query(AnnouncementEntity.class, ql, key);
        // Returns at most the five most recent announcements for the key.
        tqSelect.setMaxResults(5);
        return tqSelect.getResultList();
    }

    @Override
    public List<AnnouncementEntity> byKey(String key, int page) {
        final String ql = "from AnnouncementEntity x where x.key=? order by x.createAt desc";
        TypedQuery<AnnouncementEntity> tqSelect = __query(AnnouncementEntity.class, ql, key);
        // Pages are zero-based with a fixed size of five, so page 1 skips the first five and
        // returns the next five.
        tqSelect.setFirstResult(page * 5);
        tqSelect.setMaxResults(5);
        return tqSelect.getResultList();
    }
}
