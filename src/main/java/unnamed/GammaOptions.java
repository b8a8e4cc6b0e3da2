package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A grid of cubic cells over the components of items, to find the components near a point quickly: each cell the
 * box of an item touches holds the item's components.
 */
public class GammaOptions {

	private final double cellSize;
	private final Map<List<Long>, ItemGroup> cells = new HashMap<>();

	/**
	 * @param items    the items whose components are put into the grid
	 * @param cellSize the side of a cell
	 * @param exclude  an item left out; may be null
	 */
	public GammaOptions(List<Item> items, double cellSize, Item exclude) {
		this.cellSize = cellSize;
		for (Item item : items) {
			if (item == exclude)
				continue;
			Box2 box = item.getBounds();
			if (!box.isValid())
				continue;
			geom.Point3 min = box.min(), max = box.max();
			List<ActiveComponent> components = Item.collect(item);
			for (long x = cell(min.x); x <= cell(max.x); x++)
				for (long y = cell(min.y); y <= cell(max.y); y++)
					for (long z = cell(min.z); z <= cell(max.z); z++) {
						ItemGroup group = cells.computeIfAbsent(List.of(x, y, z), k -> new ItemGroup());
						components.forEach(group::add);
					}
		}
	}

	private long cell(double v) {
		return (long) Math.floor(v / cellSize);
	}

	/** @return the groups of the cell of the point (one at most); none when the cell holds none */
	public List<ItemGroup> query(double x, double y, double z) {
		ItemGroup group = cells.get(List.of(cell(x), cell(y), cell(z)));
		return group == null ? Collections.emptyList() : new ArrayList<>(Collections.singletonList(group));
	}
}
