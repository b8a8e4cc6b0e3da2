/*
 * A check in category LOCATORCHECK_NOT_FOUND that looks the locator name up once, in the
 * constructor, by calling LocatorLookup.find against the given table. It stays hidden exactly when
 * that lookup returned an entry.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

public class LocatorNotFoundCheck implements Extension {
	private LineCheckState state;
	private String code;
	private int position;
	private int sequence;
	private String locatorName;
	private boolean found;
	private boolean enabled;

	public LocatorNotFoundCheck(final String code, final int position, final String locatorName, final LocatorTable locatorTable, final boolean enabled) {
		// Delegating first means the lookup and all defaults are done before enabled is
		// overwritten with the argument.
		this(code, position, locatorName, locatorTable);
		this.enabled = enabled;
	}

	public LocatorNotFoundCheck(final String code, final int position, final String locatorName, final LocatorTable locatorTable) {
		this.state = LineCheckState.LOCATORCHECK_NOT_FOUND;
		this.sequence = -1;
		this.locatorName = "";
		this.enabled = true;
		this.code = code;
		this.position = position;
		ItemList entry = null;
		// A null or empty name skips the lookup, which leaves entry null. found is then false, and
		// the check is shown.
		if (Strings.isNotEmpty(locatorName)) {
			this.locatorName = locatorName;
			entry = LocatorLookup.find(locatorName, locatorTable);
		}
		this.found = (entry != null);
	}

	@Override
	public LineCheckState getCategory() {
		return this.state;
	}

	@Override
	public boolean isHidden() {
		// The result is fixed at construction; later changes to the locator table do not affect
		// it.
		return this.found;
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
