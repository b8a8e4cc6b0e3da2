/*
 * A line check in category LINECHECK_STATE_DONE_WITHOUT_EQUIPMENT, identified by a code and a
 * position, that is shown only when the first equipment code is non-empty, equals the class's
 * fixed marker, and both other codes are empty. Codes that are null or empty are stored as empty
 * strings. Building an instance can also replace the holders array that LineCheckState shares.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

public class DoneWithoutEquipmentCheck implements Extension {
	private LineCheckState state;
	private String code;
	private int position;
	private int sequence;
	private String equipmentCode;
	private String secondaryCode;
	private String tertiaryCode;
	private static final String markerCode;

	static {
		// Decodes the obfuscated marker code
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 2;
					break;
				case 1:
					mask = 124;
					break;
				case 2:
					mask = 49;
					break;
				case 3:
					mask = 8;
					break;
				case 4:
					mask = 89;
					break;
				case 5:
					mask = 25;
					break;
				default:
					mask = 108;
					break;
			}
			chars[index] = (char) (chars[index] ^ (21 ^ mask));
			index++;
		} while (index < chars.length);
		markerCode = new String(chars).intern();
	}

	public DoneWithoutEquipmentCheck(final String code, final int position, final String equipmentCode, final String secondaryCode, final String tertiaryCode) {
		LineCheckState.getHolders();
		this.state = LineCheckState.LINECHECK_STATE_DONE_WITHOUT_EQUIPMENT;
		this.sequence = -1;
		this.equipmentCode = "";
		this.secondaryCode = "";
		this.tertiaryCode = "";
		this.code = code;
		this.position = position;
		// Only non-empty values replace the empty defaults, so isHidden never sees a null field.
		if (Strings.isNotEmpty(equipmentCode)) {
			this.equipmentCode = equipmentCode;
		}
		if (Strings.isNotEmpty(secondaryCode)) {
			this.secondaryCode = secondaryCode;
		}
		if (Strings.isNotEmpty(tertiaryCode)) {
			this.tertiaryCode = tertiaryCode;
		}
		// When ObservableHolder has a default key, LineCheckState's shared holders are replaced
		// with a new two-element array. That array is non-null even though its slots are empty, so
		// a DuplicatedEquipmentCheck built afterwards goes on to index its secondary code.
		if (ObservableHolder.getDefaultKey() != null) {
			LineCheckState.setHolders(new ObservableHolder[2]);
		}
	}

	@Override
	public LineCheckState getCategory() {
		return this.state;
	}

	@Override
	public boolean isHidden() {
		// Example: marker, "" and "" makes hasNoOtherCodes true, so the method returns false and
		// the check is shown. Any non-empty second or third code keeps it hidden.
		boolean hasNoOtherCodes = false;
		if (this.equipmentCode.equals(DoneWithoutEquipmentCheck.markerCode)) {
			hasNoOtherCodes = (Strings.isEmpty(this.secondaryCode) && Strings.isEmpty(this.tertiaryCode));
		}

		return !(!Strings.isEmpty(this.equipmentCode) && hasNoOtherCodes);
	}

	@Override
	public Map<String, EventListener> getListeners() {
		return new HashMap<String, EventListener>();
	}

	@Override
	public String getKey() {
		return this.code;
	}

	@Override
	public int getNumber() {
		return this.position;
	}
}
