/*
 * Removes every double quote, single quote and equals sign from a key; null is returned unchanged.
 */
package cn.bralevia.util;

public class UrlKeyHelper {

    private static final char[] FILTER_CHARS = {'"', '\'', '='};

    public static final String filter(String key) {
        if (null == key) {
            return key;
        }
        int kept = 0;
        char[] chars = key.toCharArray();
        for (int i=0; i<chars.length; i++) {
            char c = chars[i];
            boolean matched = false;
            for (char filterChar : FILTER_CHARS) {
                if (c == filterChar) {
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                // Kept characters are moved left in place over removed ones; for example, a="b'
                // becomes ab.
                chars[kept] = chars[i];
                kept++;
            }
        }
        return new String(chars, 0, kept);
    }
}
