/*
 * A check in category LINECHECK_STATE_MISSING that is shown only while its equipment code is
 * blank. It is identified by a code and a position and has no listeners.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

public class MissingCheck implements Extension {
	private LineCheckState state;
	private String code;
	private int position;
	private int sequence;
	private String equipmentCode;

	public MissingCheck(final String code, final int position, final String equipmentCode) {
		this.state = LineCheckState.LINECHECK_STATE_MISSING;
		this.sequence = -1;
		this.equipmentCode = "";
		this.code = code;
		this.position = position;
		// A non-empty argument is kept even if it holds only whitespace.
		if (Strings.isNotEmpty(equipmentCode)) {
			this.equipmentCode = equipmentCode;
		}
	}

	@Override
	public LineCheckState getCategory() {
		return this.state;
	}

	@Override
	public boolean isHidden() {
		// isNotBlank treats whitespace as missing. Example: " " was stored by the constructor, but
		// it counts as blank here, so the method returns false and the check is shown.
		return Strings.isNotBlank(this.equipmentCode);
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
