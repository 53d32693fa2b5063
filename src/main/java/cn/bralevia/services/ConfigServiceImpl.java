/*
 * Spring service that forwards configuration reads and writes to the ConfigManager singleton,
 * passing along the application context, the entity manager and the event. Reads run in the
 * class's read-only transaction and rethrow any failure as an IllegalStateException.
 */
package cn.bralevia.services;

import cn.bralevia.core.ConfigService;
import cn.bralevia.kernel.events.BaseEvent;
import cn.bralevia.kernel.support.services.ServiceSupport;
import cn.bralevia.kernel.web.ConfigManager;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class ConfigServiceImpl extends ServiceSupport implements ConfigService {

	private ConfigManager configManager;
	
	/**
	 * configManager stays null until this hook runs, so read and write depend on it having run
	 * first.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
	   this.configManager = ConfigManager.getManager();
	}

	@Override
	public Object read(BaseEvent event) {
		// Any failure is passed to the caller as an unchecked exception.
		try{
			return this.configManager.read(applicationContext, this.entityManager, event);
		}catch(Exception e){
			throw new IllegalStateException("Failed to read configuration", e);
		}
	}
	@Override
	public Object read(BaseEvent event, Class<?> configClass) {
		try{
			return this.configManager.read(applicationContext, this.entityManager, event, configClass);
		}catch(Exception e){
			throw new IllegalStateException("Failed to read configuration", e);
		}
	}

	
	@Override
	@Transactional
	public void write(BaseEvent event) throws Exception {
		this.configManager.write(applicationContext, this.entityManager, event);
	}
}
