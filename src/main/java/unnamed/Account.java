package unnamed;

/** An account of an account group, known by its id. */
public class Account implements AccountBase {
	private final String id;
	private final AccountBase base;

	public Account(String id) {
		this(id, null);
	}

	/** An account that belongs to the base (its group). */
	public Account(String id, AccountBase base) {
		this.id = id;
		this.base = base;
	}

	/** @return what the account belongs to (its group), or null */
	public AccountBase getBase() {
		return base;
	}

	private String name;
	private String label;
	private final java.util.ArrayList<Transaction> transactions = new java.util.ArrayList<Transaction>();
	private final java.util.Calendar calendar = java.util.Calendar.getInstance();
	private geom.Matrix4 matrix;
	private SceneObject actor;
	private Motion motion;
	private String tv = "";
	private String image = "";
	private String finalTitle;

	/** A new keyframe of the shot (not added to it yet), numbered after the shot's keyframes. */
	public Account(AccountGroup shot, Project2 project) {
		this(String.valueOf(shot.getKeyframes().size() + 1), shot);
		calendar.setTime(shot.getCalendar().getTime());
		if (shot.getMatrix() != null)
			getMatrix().set(shot.getMatrix());
	}

	/** @return the account's name; its id while it has none */
	public String getName() {
		return name != null ? name : id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** @return the label the account is listed under in its group: its id while it has none */
	public String getShotName() {
		return label != null ? label : id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public java.util.ArrayList<Transaction> getTransactions() {
		return transactions;
	}

	/** @return the account's date (when it was made, or its shot's time) */
	public java.util.Calendar getCalendar() {
		return calendar;
	}

	/** @return the placement of the keyframe (the identity while it has none) */
	public geom.Matrix4 getMatrix() {
		if (matrix == null) {
			matrix = new geom.Matrix4();
			matrix.setIdentity();
		}
		return matrix;
	}

	public void setMatrix(geom.Matrix4 matrix) {
		this.matrix = matrix;
	}

	/** Brings the keyframe up to date with its shot: takes over the shot's time. */
	public void update() {
		if (getBase() instanceof AccountGroup)
			calendar.setTime(((AccountGroup) getBase()).getCalendar().getTime());
	}

	/** @return the scene object the keyframe shows (its actor), or null */
	public SceneObject getActor() {
		return actor;
	}

	public void setActor(SceneObject actor) {
		this.actor = actor;
	}

	/** @return the motion of the keyframe, or null */
	public Motion getMotion() {
		return motion;
	}

	public void setMotion(Motion motion) {
		this.motion = motion;
	}

	/** @return the document of the keyframe's motion, or null */
	public Document3 getDocument() {
		return motion != null ? motion.getPath() : null;
	}

	public String getTv() {
		return tv;
	}

	public void setTv(String tv) {
		this.tv = tv;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/** @return the title shown at the end of the keyframe, or null */
	public String getFinalTitle() {
		return finalTitle;
	}

	public void setFinalTitle(String finalTitle) {
		this.finalTitle = finalTitle;
	}

	private ChannelSet channels;
	private PropertyMap attributes = new PropertyMap();
	private final java.util.ArrayList<Account> children = new java.util.ArrayList<Account>();
	private final java.util.ArrayList<HistoryRecord> history = new java.util.ArrayList<HistoryRecord>();

	/** @return the channels of the account's transform as a scene node (made on first use) */
	public ChannelSet getChannels() {
		if (channels == null)
			channels = new ChannelSet();
		return channels;
	}

	/** @return the properties the account's scene object is transformed with */
	public PropertyMap getAttributes() {
		return attributes;
	}

	public void setAttributes(PropertyMap attributes) {
		this.attributes = attributes;
	}

	/** @return the accounts placed below this one in the scene */
	public java.util.ArrayList<Account> getChildren() {
		return children;
	}

	private final java.util.ArrayList<Booking> bookings = new java.util.ArrayList<Booking>();

	/** @return the account's reminders, in the order they were made */
	public java.util.ArrayList<Booking> getBookings() {
		return bookings;
	}

	/** @return the account's date (see {@link #getCalendar()}) */
	public java.util.Calendar getCurrentDate() {
		return calendar;
	}

	/** @return the records of the account's history, oldest first */
	public java.util.ArrayList<HistoryRecord> getHistory() {
		return history;
	}

	/** @return when the keyframe ends: when the next keyframe of its shot starts; its own time for the last */
	public java.util.Calendar getEnd() {
		if (getBase() instanceof AccountGroup) {
			java.util.List<Account> keyframes = ((AccountGroup) getBase()).getKeyframes();
			int index = keyframes.indexOf(this);
			if (index >= 0 && index + 1 < keyframes.size())
				return keyframes.get(index + 1).getCalendar();
		}
		return calendar;
	}

	/** Redraws the 3D view that shows the account. */
	public void refreshView() {
		if (AppContext3.current() != null)
			AppContext3.current().refresh();
	}

	@Override
	public String toString() {
		return id;
	}
}
