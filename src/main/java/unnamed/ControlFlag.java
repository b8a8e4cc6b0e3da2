package unnamed;

/**
 * Control flag read by the loops of DropdownToolBar and the account trees; not set in normal runs.
 */
public final class ControlFlag {

	private static volatile String value;

	private ControlFlag() {
	}

	/**
	 * @return the flag, null when it is not set
	 */
	public static String get() {
		return value;
	}
}
