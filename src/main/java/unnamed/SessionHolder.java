package unnamed;

/** Keeps the measuring session that the views share. */
public final class SessionHolder {

	private static Session2 session;

	private SessionHolder() {
	}

	/** @return the shared session, made at the first call */
	public static synchronized Session2 get() {
		if (session == null)
			session = new Session2();
		return session;
	}

	/** Makes the session the shared one. */
	public static synchronized void set(Session2 shared) {
		session = shared;
	}
}
