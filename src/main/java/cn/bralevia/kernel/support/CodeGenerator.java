/*
 * Builds fixed-length numeric codes from an optional prefix, the date digits chosen by CodeType,
 * and a per-prefix counter stored as CodeGenerateEntity rows. generate pads the prefix with zeros
 * to the length, loads or creates the counter row for this key and padded prefix, increments it,
 * and writes the count into the zero tail. Each distinct date prefix has its own counter, so
 * numbering restarts when the day, month or year changes.
 */
package cn.bralevia.kernel.support;

import cn.bralevia.entities.plugins.CodeGenerateEntity;
import cn.bralevia.kernel.annotations.CodeType;
import cn.bralevia.kernel.util.MD5Util;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;

public final class CodeGenerator {

	public static final int NUDEFINED = 0;
	public static final int MAX_LENGTH = 20;
	public static final int DEFAULT_LENGTH = 13;
	/**
	 * Static, so generation is serialized across every instance in this JVM, not only per
	 * generator.
	 */
	private static final Object LOCK = new Object();
	private final EntityManager entityManager;
	private final String key;
	private final CodeType type;
	private final int len;
	private String prefix = "";
	private Calendar calendar;

	private static final char[] digits = {
			'0','1','2','3','4',
			'5','6','7','8','9'
	};

	private static final String QL = "from CodeGenerateEntity x where x.key=? and x.prefix=?";

	public CodeGenerator(EntityManager entityManager, CodeType type, Class<?> cls, int len){
		// The counter key is the MD5 of the class's fully qualified name.
		this(entityManager, type, MD5Util.getMD5(cls.getName()),len);
	}

	public CodeGenerator(EntityManager entityManager, CodeType type, String key, int len){
		this.entityManager = entityManager;
		this.key = key;
		this.type = type;
		// Lengths outside 1..20 fall back to 13.
		this.len = len<=MAX_LENGTH&&len>=1?len:DEFAULT_LENGTH;
		calendar = Calendar.getInstance();
	}

	public CodeGenerator(EntityManager entityManager, CodeType type, Class<?> cls){
		this(entityManager, type, cls, DEFAULT_LENGTH);
	}

	public CodeGenerator(EntityManager entityManager, Class<?> cls){
		this(entityManager, CodeType.MONTH, cls, DEFAULT_LENGTH);
	}

	public CodeGenerator(EntityManager entityManager, Class<?> cls, int len){
		this(entityManager, CodeType.MONTH, cls, len);
	}

	/**
	 * Example: MONTH with month 7 appends "07" then the four-digit year (six chars), and len 13
	 * adds seven zeros; the first call returns the six date chars followed by "0000001".
	 */
	public String generate(){
		synchronized (LOCK) {
			StringBuilder prefix = new StringBuilder(this.prefix);
			// DAY falls through to MONTH and YEAR, MONTH falls through to YEAR
			switch (type) {
				case DAY:
					int d = calendar.get(Calendar.DAY_OF_MONTH);
					prefix.append(digits[d / 10]).append(digits[d % 10]);
				case MONTH:
					int m = calendar.get(Calendar.MONTH)+1;
					prefix.append(digits[m / 10]).append(digits[m % 10]);
				case YEAR:
					prefix.append(calendar.get(Calendar.YEAR));
				default:
			}
			// Shadows the field and holds the zero slots left for the counter; if the prefix
			// already fills or exceeds the length, this is zero or negative and the check below
			// throws.
			int len = this.len - prefix.length();
			for (int i = 0; i < len; i++) {
				prefix.append(digits[0]);
			}
			String pre = prefix.toString();
			List<CodeGenerateEntity> ls = entityManager.createQuery(QL, CodeGenerateEntity.class)
					.setParameter(1, key)
					.setParameter(2, pre)
					.getResultList();
			int count = 1;
			if (ls.isEmpty()) {
				CodeGenerateEntity cge = new CodeGenerateEntity();
				cge.setCount(count);
				cge.setKey(key);
				cge.setPrefix(pre);
				entityManager.persist(cge);
			} else {
				CodeGenerateEntity cge = ls.get(0);
				count = count + cge.getCount();
				cge.setCount(count);
				entityManager.merge(cge);
			}
			// Pushes the insert or update to the database before the code is returned.
			entityManager.flush();
			char[] csc = Integer.toString(count).toCharArray();
			// With seven zero slots the counter can reach 9999999; the next count has eight digits
			// and raises.
			if (csc.length > len) {
				throw new RuntimeException("编码不够用！");
			}
			// write the counter into the zero-padded tail of the prefix
			char[] chs = pre.toCharArray();
			for (int i = chs.length - 1, j = csc.length - 1; j >= 0; i--, j--) {
				chs[i] = csc[j];
			}
			return new String(chs);
		}
	}

	/**
	 * The date digits come from this calendar, which otherwise holds the construction time.
	 */
	public CodeGenerator setNow(Date now){
		this.calendar.setTime(now);
		return this;
	}

	/**
	 * Prepended before the date digits, so it uses up part of the fixed length.
	 */
	public CodeGenerator setPrefix(String prefix){
		this.prefix = prefix;
		return this;
	}
}
