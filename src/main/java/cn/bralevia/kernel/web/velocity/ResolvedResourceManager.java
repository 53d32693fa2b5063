/*
 * Empty marker interface that declares no methods.
 */
package cn.bralevia.kernel.web.velocity;

public interface ResolvedResourceManager {
}
