/*
 * Updates tag usage when a tag field changes. Both the new and the old strings are split with the
 * same regex, and only new tags absent from the old value are processed. Each such tag gets its
 * count raised and its last-quoted time set, or a new TagEntity with count 1 if no row matches.
 * The new string is returned unchanged.
 */
package cn.bralevia.kernel.support;

import cn.bralevia.entities.plugins.TagEntity;
import cn.bralevia.kernel.util.StringHelper;

import java.util.Date;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;

public final class TagGenerator {

	public String generate(EntityManager entityManager, Date now, String regex, String newTag, String oldTag) {
		Pattern pattern = Pattern.compile(regex);
		// Example: with regex "," new "a,b" and old "b", only "a" is counted.
		String[] nts = pattern.split(newTag);
		String[] ots;
		if (StringHelper.isNotEmpty(oldTag)) {
			ots = pattern.split(oldTag);
		} else {
			ots = new String[0];
		}
		String ql = "update TagEntity x set x.count=x.count+1,x.lastQuoteAt=:lastQuoteAt where x.tagName=:tagName";
		for (int i = 0; i < nts.length; i++) {
			String tag = nts[i];
			// tags already present in the old value are not counted again
			for (int j = 0; j < ots.length; j++) {
				if (tag.equals(ots[j])) {
					tag = null;
					break;
				}
			}
			if (tag == null) {
				continue;
			}
			// executeUpdate returns the rows changed; 0 means no tag has this name yet.
			if (entityManager.createQuery(ql).setParameter("lastQuoteAt", now).setParameter("tagName", tag).executeUpdate() == 0) {
				TagEntity te = new TagEntity();
				te.setCount(1);
				te.setCreateAt(now);
				te.setLastQuoteAt(now);
				te.setTagName(tag);
				entityManager.persist(te);
			}
		}
		return newTag;
	}
}
