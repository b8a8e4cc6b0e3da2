package unnamed;

/** An item that can be a member of an account group. */
public interface GroupMember {
}
