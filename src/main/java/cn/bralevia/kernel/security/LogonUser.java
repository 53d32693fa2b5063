/*
 * Extends Spring Security's User with a numeric id, an owner id, a flag type driving the role
 * checks, a password-change flag and a free-form attribute map. The constructor fixes the account
 * as non-expired, credentials non-expired and unlocked. initPrivileges then fills the display name
 * and flags and stamps the time that checkTimeout measures from, so it must run before
 * checkTimeout gives a meaningful answer. The IOperator id methods return their input unchanged.
 * Equality and hash code rest on id alone.
 */
package cn.bralevia.kernel.security;

import cn.bralevia.entities.plugins.FlagType;
import cn.bralevia.kernel.support.IOperator;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;

/**
 * 类 LogonUser 实现了 IOperator。
 * 默认编码、解码直接返回输入的 id。
 * 
 */
public final class LogonUser extends User implements IOperator {

	private static final long serialVersionUID = 5390973627983792802L;

	private Long id;
	private String displayName;
	private long lastUpdate;
	private FlagType flagType;
	private final Map<String, Object> attributes;
	private final long ownerId;
	private boolean needChangePwd;

	public LogonUser(Long id, String loginName, String password,
			boolean enabled,
			Collection<? extends GrantedAuthority> authorities, long ownerId) {
		super(loginName, password, enabled, true, true, true, authorities);
		this.id = id;
		this.ownerId = ownerId;
		this.attributes = new HashMap<String, Object>();
	}

	public User initPrivileges(String displayName, boolean needChangePwd,
			FlagType flagType) {
		this.displayName = displayName;
		this.needChangePwd = needChangePwd;
		this.flagType = flagType;
		this.lastUpdate = System.currentTimeMillis();
		return this;
	}

	/**
	 * True once more than timeout milliseconds have passed since initPrivileges, e.g. lastUpdate
	 * 1000 and timeout 500 report timeout after 1500; before initPrivileges lastUpdate is 0.
	 */
	public boolean checkTimeout(long timeout) {
		return (timeout + lastUpdate) < System.currentTimeMillis();
	}

	public LogonUser set(String name, Object obj) {
		this.attributes.put(name, obj);
		return this;
	}

	@Override
	public Object get(String name) {
		return this.attributes.get(name);
	}

	/**
	 * A missing name returns null; a stored value of another type throws ClassCastException.
	 */
	public <T> T get(String name, Class<T> cls) {
		return cls.cast(this.attributes.get(name));
	}

	/**
	 * A missing or null attribute gives -1; other types are parsed from toString, so Integer 7
	 * gives 7L and "abc" throws NumberFormatException.
	 */
	public Long getLong(String name) {
		Object obj = this.attributes.get(name);
		if (null == obj) {
			return -1L;
		} else if (obj instanceof Long) {
			return (Long) obj;
		}
		return Long.valueOf(obj.toString());
	}

	public boolean contains(String name) {
		return this.attributes.containsKey(name);
	}

	/**
	 * Same rules as getLong: -1 when absent, otherwise parsed from toString unless already an
	 * Integer.
	 */
	public Integer getInt(String name) {
		Object obj = this.attributes.get(name);
		if (null == obj) {
			return -1;
		} else if (obj instanceof Integer) {
			return (Integer) obj;
		}
		return Integer.valueOf(obj.toString());
	}

	public String getString(String name) {
		Object obj = this.attributes.get(name);
		if (null == obj) {
			return null;
		}
		return obj.toString();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * False only for CUSTOM and GUEST, so a flag type still null before initPrivileges allows
	 * access.
	 */
	public boolean allowAccess() {
		return FlagType.CUSTOM != this.flagType
				&& FlagType.GUEST != this.flagType;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Long getOwnerId() {
		return ownerId;
	}

	@Override
	public long toOwnerId() {
		return ownerId;
	}

	public boolean isSuper() {
		return FlagType.SUPER == this.flagType;
	}

	/**
	 * 如果当前用户是管理员则返回真。
	 * 
	 * @return 判断值。
	 */
	public boolean isAdmin() {
		return FlagType.ADMIN == this.flagType;
	}

	public boolean isUser() {
		return FlagType.USER == this.flagType;
	}

	@Override
	public final Long encryptId(Long id) {
		return id;
	}
	
	@Override
	public final long encryptId(long id) {
		return id;
	}

	@Override
	public final Long decryptId(Long id) {
		return id;
	}
	
	@Override
	public final long decryptId(long id) {
		return id;
	}

	public boolean needChangePwd() {
		return this.needChangePwd;
	}

	public void changePwd() {
		this.needChangePwd = false;
	}

	/**
	 * Shows that XOR with a random seed is reversible: applying seed ^ id twice prints the
	 * original 5011 again.
	 */
	public static void main(String[] args) {
		long seed = new Random().nextLong();
		System.out.println("seed:" + seed);

		Long id = 5011L;
		System.out.println("id:" + id);

		id = seed ^ id;
		System.out.println("encrypt id:" + id);

		id = seed ^ id;
		System.out.println("decrypt id:" + id);
	}

	@Override
	public int hashCode() {
		return this.id.hashCode();
	}

	/**
	 * Two LogonUsers compare by id alone; any other object falls back to User.equals.
	 */
	@Override
	public boolean equals(Object rhs) {
		if (rhs instanceof LogonUser) {
			return this.id.equals(((LogonUser) rhs).id);
		}
		return super.equals(rhs);
	}
}
