/*
 * Supplies a parameter object through instance, and EMPTY always supplies null.
 */
package cn.bralevia.kernel.web.handlers.loader;

public interface IQueryParameter{
	Object instance();
	
	IQueryParameter EMPTY = new IQueryParameter(){

		@Override
		public Object instance() {
			return null;
		}
	};
}
