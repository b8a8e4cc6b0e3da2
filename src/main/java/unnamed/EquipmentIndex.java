/*
 * Holds a name and a map from type to a code-to-position map. Every check that createCheck builds
 * writes into this shared map, so duplicates are detected across all checks created through the
 * same index.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class EquipmentIndex {
	String name;
	Map<String, Map<String, Integer>> index;

	public EquipmentIndex(final String name) {
		this.name = name;
		this.index = new HashMap<String, Map<String, Integer>>();
	}

	public Extension createCheck(final int position, final String type, final String equipmentCode, final String secondaryCode) {
		return new DuplicatedEquipmentCheck(this, position, type, equipmentCode, secondaryCode);
	}
}
