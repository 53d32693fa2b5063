/*
 * Hands out ids made of an underscore and a counter: fixed and build each advance their own static
 * counter, so each series runs "_0", "_1", ... independently, while variable returns an empty
 * string.
 */
package cn.bralevia.kernel;

/**
 * ID生成器（特殊情况使用）
 *
 */
public final class IdGenerator {
    
    private IdGenerator() {
    }
    
    private static long count_0 = 0L;
    private static long count_1 = 0L;

    /**
     * 生成一个常量的topIndex
     * @return
     */
    public static String fixed() {
        return "_" + count_0++;
    }

    /**
     * 建立一个topIndex
     * @return
     */
    public static String build() {
        return "_" + count_1++;
    }

    /**
     * 空的index - 变化的
     * @return
     */
    public static String variable() {
        return "";
    }
}
