/*
 * Exposes the list of version entries a host provides.
 */
package cn.bralevia.kernel.menus;

import java.util.List;

public interface IHost{
	List<VersionInfo> getVersions();
}
