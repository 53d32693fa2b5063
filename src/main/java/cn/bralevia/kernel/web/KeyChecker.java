package cn.bralevia.kernel.web;

public interface KeyChecker {
	/**
	 * Model attribute name under which setChecker stores the checker.
	 */
	public static final String CHECKER_PROPERTY_NAME = "keyChecker";
	/**
	 * Grants every key. Used when a menu defines no action privileges.
	 */
	public static final KeyChecker EMPTY = new KeyChecker() {
		@Override
		public boolean check(int key) {
			return true;
		}
	};

	/**
	 * @param keyIndex something like {@link Integer#numberOfTrailingZeros(int)}.
	 * @return true means current user has access right to the key. 
	 */
	public boolean check(int keyIndex);

}
