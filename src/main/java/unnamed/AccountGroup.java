package unnamed;

/**
 * A group of accounts of a project.
 */
public class AccountGroup implements AccountBase {
	private final java.util.Map<String, Account> accounts = new java.util.LinkedHashMap<String, Account>();
	private final Project2 project;
	private String name;
	private final String note;
	private final java.util.Calendar calendar = java.util.Calendar.getInstance();
	private geom.Matrix4 matrix;
	private ShotMode mode = ShotMode.Sequenceur_Histoire;
	private Object linkedObject;

	/**
	 * A group of the project (a ledger, or a camera shot whose keyframes are its accounts).
	 *
	 * @param time   the group's time, in milliseconds
	 * @param matrix the placement of the group's start (a shot's), may be null
	 */
	public AccountGroup(Project2 project, String name, String note, long time, geom.Matrix4 matrix) {
		this.project = project;
		this.name = name;
		this.note = note;
		this.calendar.setTimeInMillis(time);
		this.matrix = matrix;
	}

	private final java.util.List<GroupMember> members = new java.util.ArrayList<GroupMember>();

	/** Adds the member to the group. */
	public void addMember(GroupMember member) {
		if (!members.contains(member))
			members.add(member);
	}

	/** @return the members of the group (its activities), in the order they were added */
	public java.util.List<GroupMember> getMembers() {
		return members;
	}

	/** Takes all members out of the group. */
	public void reset() {
		members.clear();
	}

	public Project2 getProject() {
		return project;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNote() {
		return note;
	}

	/** @return the group's time */
	public java.util.Calendar getCalendar() {
		return calendar;
	}

	public geom.Matrix4 getMatrix() {
		return matrix;
	}

	public void setMatrix(geom.Matrix4 matrix) {
		this.matrix = matrix;
	}

	public ShotMode getMode() {
		return mode;
	}

	public void setMode(ShotMode mode) {
		this.mode = mode;
	}

	/** @return the keyframes of the shot: the accounts of the group, in their order */
	public java.util.ArrayList<Account> getKeyframes() {
		return new java.util.ArrayList<Account>(accounts.values());
	}

	/** Adds the keyframes, each under its label. */
	public void addKeyframes(java.util.List<Account> keyframes) {
		for (Account keyframe : keyframes)
			accounts.put(keyframe.getShotName(), keyframe);
	}

	/** Removes the account from the group. */
	public void removeAccount(Account account) {
		accounts.values().remove(account);
	}

	/** @return the object the group is linked to (a value holder, for one), or null */
	public Object getLinkedObject() {
		return linkedObject;
	}

	public void setLinkedObject(Object linkedObject) {
		this.linkedObject = linkedObject;
	}

	@Override
	public String toString() {
		return name != null ? name : "";
	}

	/** The account with the id; null when the group has none. */
	public Account getAccount(String id) {
		return accounts.get(id);
	}

	private final java.util.List<Reminder> reminders = new java.util.ArrayList<Reminder>();

	/** Keeps the reminder in the group (once). */
	public void saveReminder(Reminder reminder) {
		if (!reminders.contains(reminder))
			reminders.add(reminder);
	}

	/** @return how many reminders of the group are selected in its project */
	public int getSelectionCount() {
		return selectedReminders().size();
	}

	/** @return the first reminder of the group that is selected in its project, or null */
	public Object getSelection() {
		java.util.List<Reminder> selected = selectedReminders();
		return selected.isEmpty() ? null : selected.get(0);
	}

	private java.util.List<Reminder> selectedReminders() {
		java.util.List<Reminder> selected = new java.util.ArrayList<Reminder>();
		if (project != null)
			for (Object element : project.getSelection())
				if (reminders.contains(element))
					selected.add((Reminder) element);
		return selected;
	}

	/** @return the accounts of the group, in the order they were added */
	public java.util.Collection<Account> getAccounts() {
		return accounts.values();
	}
}
