/*
 * An ArrayList whose elements are lists of any element type.
 */
package cn.bralevia.kernel.web.views;

import java.util.ArrayList;
import java.util.List;

public class MultiSheet extends ArrayList<List<?>>{
	private static final long serialVersionUID = 8789821968234788193L;

}
