/*
 * Adds conditions to a StandardFinder based on the current read event.
 */
package cn.bralevia.kernel.filters;

import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.support.searcher.StandardFinder;

public interface AutoLoadFilter {
	void filter(StandardFinder finder, ReadEvent event);
}
