/*
 * Exposes the AbstractService operations inherited for IndustryEntity as the IndustryService bean,
 * adding no behaviour of its own.
 */
package cn.bralevia.services.plugins;

import cn.bralevia.core.plugins.IndustryService;
import cn.bralevia.entities.plugins.IndustryEntity;
import cn.bralevia.kernel.support.services.AbstractService;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class IndustryServiceImpl extends AbstractService<IndustryEntity>
        implements IndustryService{
}
