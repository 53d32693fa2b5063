/*
 * Returns the FAQ entries for a key, limited to those whose owner id equals the operator's owner
 * id. All other operations are inherited from AbstractService for FaqEntity.
 */
package cn.bralevia.services.plugins;

import cn.bralevia.core.plugins.FaqService;
import cn.bralevia.entities.plugins.FaqEntity;
import cn.bralevia.kernel.support.IOperator;
import cn.bralevia.kernel.support.services.AbstractService;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class FaqServiceImpl extends AbstractService<FaqEntity>
        implements FaqService{

    @Override
    public List<FaqEntity> faqs(String key, IOperator opt) {
        return __list(domainClass, "select x from FaqEntity x where x.ownerId=? and x.key=?", opt.getOwnerId(), key);
    }
}
