/*
 * Holds constants for directory share levels and maps a numeric level to its display name.
 */
package cn.bralevia.util;

public final class DirectoryHelper {

    private DirectoryHelper() {
    }
    public static final String SHARE_PRIVATE_NAME = "私有";
    public static final String SHARE_PUBLIC_NAME = "公开";
    public static final String SHARE_PROTECTED_NAME = "共享";
    public static final String SHARE_UNDEFINED_NAME = "没定义";
    public static final int SHARE_PRIVATE = 0;
    public static final int SHARE_PUBLIC = 2;
    public static final int SHARE_PROTECTED = 1;
    public static final int SHARE_UNDEFINED = 3;
    /**
     * The array is ordered by the numeric codes, so index 1 holds the protected name and index 2
     * the public name.
     */
    public static final String[] SHARE_TYPES = {SHARE_PRIVATE_NAME, SHARE_PROTECTED_NAME, SHARE_PUBLIC_NAME, SHARE_UNDEFINED_NAME};

    public static String getTypeName(int i) {
        // An out-of-range level, such as -1 or 4, returns an empty string instead of throwing.
        return i >= 0 && i < SHARE_TYPES.length ? SHARE_TYPES[i] : "";
    }
}
