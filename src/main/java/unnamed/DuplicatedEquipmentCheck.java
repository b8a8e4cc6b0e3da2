/*
 * Records an equipment code and a secondary code in the owner's per-type index, mapping each one
 * to this position. The check stays hidden unless one of those codes was already present.
 * HashMap.put returns the position stored before, so previousId ends up holding the earlier
 * position of a duplicate, with the equipment code taking precedence.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

class DuplicatedEquipmentCheck implements Extension {
	private LineCheckState state;
	private int position;
	private int slot;
	Integer previousId;
	final EquipmentIndex owner;

	public DuplicatedEquipmentCheck(final EquipmentIndex owner, final int position, final String type, final String equipmentCode, final String secondaryCode) {
		this.owner = owner;
		this.state = LineCheckState.EQUIPMENTCHECK_DUPLICATED;
		this.slot = -1;
		this.previousId = null;
		this.position = position;
		final ObservableHolder[] holders = LineCheckState.getHolders();
		// The inner map for a type is created the first time that type is used, so equal codes
		// under different types never count as duplicates.
		final Map<String, Integer> idx = owner.index.computeIfAbsent(type, k -> new HashMap<String, Integer>());
		if (Strings.isNotEmpty(equipmentCode)) {
			this.previousId = idx.put(equipmentCode, position);
			// If no shared holders exist, the constructor stops once it has stored the equipment
			// code, and the secondary code is not indexed.
			if (holders == null) {
				return;
			}
		}
		if (Strings.isNotEmpty(secondaryCode)) {
			final Integer secondaryId = idx.put(secondaryCode, position);
			// Example: the equipment code was last seen at position 3 and the secondary code at 5,
			// so previousId stays 3. The secondary result is used only when the equipment code was
			// new or empty.
			if (this.previousId == null) {
				this.previousId = secondaryId;
			}
		}
	}

	@Override
	public LineCheckState getCategory() {
		return this.state;
	}

	@Override
	public boolean isHidden() {
		return this.previousId == null;
	}

	@Override
	public Map<String, EventListener> getListeners() {
		return new HashMap<String, EventListener>();
	}

	@Override
	public String getKey() {
		// The key is the owning index's name rather than a per-line code.
		return this.owner.name;
	}

	@Override
	public int getNumber() {
		return this.position;
	}
}
