package cn.bralevia.core;

import cn.bralevia.kernel.events.BaseEvent;

/**
 * Reads and writes settings through the given event. write may throw; read throws an
 * IllegalStateException when the stored settings cannot be read.
 */
public interface ConfigService {

	Object read(BaseEvent event);
	
	Object read(BaseEvent event, Class<?> clazz);

	void write(BaseEvent event) throws Exception;
	
}
