/*
 * Describes the acting user: id, owner id, username, display name, super and admin flags, named
 * attributes, and paired conversions that encrypt and decrypt ids in boxed and primitive form. The
 * empty constant answers with zero ids, blank names, false flags and null attributes, and returns
 * ids unchanged in both directions.
 */
package cn.bralevia.kernel.support;

public interface IOperator {
	
	IOperator empty = new IOperator() {
		
		@Override
		public Object get(String name) {
			return null;
		}
		
		@Override
		public boolean isSuper() {
			return false;
		}
		
		@Override
		public boolean isAdmin() {
			return false;
		}
		
		@Override
		public Long getId() {
			return 0l;
		}

		@Override
		public String getUsername() {
			return "";
		}

		@Override
		public Long getOwnerId() {
			return 0l;
		}

		@Override
		public long toOwnerId() {
			return 0l;
		}

		@Override
		public String getDisplayName() {
			return "";
		}

		@Override
		public Long encryptId(Long id) {
			return id;
		}

		@Override
		public long encryptId(long id) {
			return id;
		}

		@Override
		public Long decryptId(Long id) {
			return id;
		}

		@Override
		public long decryptId(long id) {
			return id;
		}
	};

	Long getId();

	String getUsername();

	Long getOwnerId();

	/**
	 * Primitive counterpart of getOwnerId, which returns a boxed Long.
	 */
	long toOwnerId();

	String getDisplayName();

	Long encryptId(Long id);

	long encryptId(long id);

	Long decryptId(Long id);

	long decryptId(long id);

	boolean isSuper();

	boolean isAdmin();

	Object get(String name);
}
