/*
 * A deprecated class with no members; its private constructor blocks instantiation.
 */
package cn.bralevia.util;

@Deprecated
public final class ConfigHelper {

    private ConfigHelper() {
    }
}
