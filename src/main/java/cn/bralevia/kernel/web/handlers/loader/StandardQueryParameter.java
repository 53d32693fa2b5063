/*
 * Creates query objects of one class through its public no-argument constructor. init must run
 * before instance; without such a constructor init returns EMPTY instead of this, and a failing
 * instantiation yields null.
 */
package cn.bralevia.kernel.web.handlers.loader;

import java.lang.reflect.Constructor;

public final class StandardQueryParameter implements IQueryParameter{
	private final Class<?> queryClass;
	private Constructor<?> queryConstructor;


	public StandardQueryParameter(Class<?> queryClass) {
		this.queryClass = queryClass;
	}

	public IQueryParameter init() {
		try {
			this.queryConstructor = this.queryClass.getConstructor();
			return this;
		} catch (Exception ex) {
			return EMPTY;
		}
	}

	@Override
	public Object instance() {
		try {
			return this.queryConstructor.newInstance();
		} catch (Exception e) {
			return null;
		}
	}

}
