/*
 * A check in category LINECHECK_STATION_NAME that is shown only when the station name is blank. It
 * is identified by a code and a position and offers no listeners.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

public class StationNameCheck implements Extension {
	private LineCheckState state;
	private String code;
	private int position;
	private int sequence;
	private String stationName;

	public StationNameCheck(final String code, final int position, final String stationName) {
		this.state = LineCheckState.LINECHECK_STATION_NAME;
		this.sequence = -1;
		this.stationName = "";
		this.code = code;
		this.position = position;
		// Null and empty inputs keep the empty default, while a whitespace-only name is stored as
		// given.
		if (Strings.isNotEmpty(stationName)) {
			this.stationName = stationName;
		}
	}

	@Override
	public LineCheckState getCategory() {
		return this.state;
	}

	@Override
	public boolean isHidden() {
		// Blank is tested here rather than empty. Example: a name of " " was stored, but this
		// returns false, so the check is still shown.
		return Strings.isNotBlank(this.stationName);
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
