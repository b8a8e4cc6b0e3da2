package unnamed;

/** An account or a group of accounts, shown as a node of the account trees. */
public interface AccountBase extends NodeValue {
}
