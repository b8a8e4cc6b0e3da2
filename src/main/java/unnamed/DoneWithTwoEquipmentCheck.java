/*
 * A line check in category LINECHECK_STATE_DONE_WITH_TWO_EQUIPMENT, identified by a code and a
 * position, that is shown only when all three equipment codes are present. The first code must
 * also equal the class's fixed marker. The constructor stores null or empty codes as empty
 * strings, which lets isHidden use equals and the Strings tests directly. No listeners are
 * offered.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

public class DoneWithTwoEquipmentCheck implements Extension {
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
					mask = 107;
					break;
				case 1:
					mask = 64;
					break;
				case 2:
					mask = 47;
					break;
				case 3:
					mask = 101;
					break;
				case 4:
					mask = 65;
					break;
				case 5:
					mask = 86;
					break;
				default:
					mask = 100;
					break;
			}
			chars[index] = (char) (chars[index] ^ (11 ^ mask));
			index++;
		} while (index < chars.length);
		markerCode = new String(chars).intern();
	}

	public DoneWithTwoEquipmentCheck(final String code, final int position, final String equipmentCode, final String secondaryCode, final String tertiaryCode) {
		this.state = LineCheckState.LINECHECK_STATE_DONE_WITH_TWO_EQUIPMENT;
		this.sequence = -1;
		this.equipmentCode = "";
		this.secondaryCode = "";
		this.tertiaryCode = "";
		this.code = code;
		this.position = position;
		// Null and empty inputs keep the empty default, so the three code fields are never null.
		if (Strings.isNotEmpty(equipmentCode)) {
			this.equipmentCode = equipmentCode;
		}
		if (Strings.isNotEmpty(secondaryCode)) {
			this.secondaryCode = secondaryCode;
		}
		if (Strings.isNotEmpty(tertiaryCode)) {
			this.tertiaryCode = tertiaryCode;
		}
	}

	@Override
	public LineCheckState getCategory() {
		return this.state;
	}

	@Override
	public boolean isHidden() {
		// Unlike the delete check, both the second and third codes must be non-empty. Example:
		// marker, "A" and "" gives hasBothCodes false, so the method returns true and the check
		// stays hidden. Marker, "A" and "B" returns false, and the check is shown.
		boolean hasBothCodes = false;
		if (this.equipmentCode.equals(DoneWithTwoEquipmentCheck.markerCode)) {
			hasBothCodes = (Strings.isNotEmpty(this.secondaryCode) && Strings.isNotEmpty(this.tertiaryCode));
		}

		return !(!Strings.isEmpty(this.equipmentCode) && hasBothCodes);
	}

	@Override
	public Map<String, EventListener> getListeners() {
		// Returns a fresh empty map each time, so no listener is ever attached by this check.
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
