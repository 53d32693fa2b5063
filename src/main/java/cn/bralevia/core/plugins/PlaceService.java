/*
 * Place hierarchy service whose level constants run from 0 for country to 5 for village. It finds
 * children by parent id, lists places by level and returns the level of a place given its id.
 */
package cn.bralevia.core.plugins;

import cn.bralevia.entities.plugins.PlaceEntity;
import cn.bralevia.kernel.support.services.GenericService;

import java.util.List;

public interface PlaceService extends GenericService<PlaceEntity> {

	int LEVEL_COUNTRY = 0;
	int LEVEL_PROVINCE = 1;
	int LEVEL_CITY = 2;
	int LEVEL_COUNTY = 3;
	int LEVEL_TOWN = 4;
	int LEVEL_VILLAGE = 5;

	List<PlaceEntity> children(long pid);

	List<PlaceEntity> byLevel(int level);

	int placeLevel(Long id);
}
