package unnamed;

/** An account or a group of accounts, shown as a node of the account trees. */
public interface AccountBase extends NodeValue {

	/** @return whether the control flag of the account views is set (see {@link ControlFlag}); not in normal runs */
	static boolean controlFlag() {
		return ControlFlag.get() != null;
	}
}
