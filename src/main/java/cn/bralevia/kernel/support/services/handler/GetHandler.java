/*
 * Checks a loaded entity with a boolean test; the standard test accepts everything, including
 * null.
 */
package cn.bralevia.kernel.support.services.handler;

import cn.bralevia.kernel.support.entities.Persistable;

public interface GetHandler {
	
	public static GetHandler standard = new GetHandler() {
		
		@Override
		public boolean handler(Persistable entity) {
			return true;
		}
	};

	public boolean handler(Persistable entity);
	
}
