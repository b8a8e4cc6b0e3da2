/* Stand-in (the account platform that signs users in, which is not rebuilt here): see below. */
package unnamed;

/**
 * STAND-IN for the account platform that signs the user in. It signs no one in: the user is the one logged in to
 * the computer.
 */
public class Dpf2 {

	/** A signed-in user. */
	public static class User {
		private final String id;

		User(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	private static final Dpf2 instance = new Dpf2();

	private final User user = new User(System.getProperty("user.name"));

	public static Dpf2 getInstance() {
		return instance;
	}

	/** @return the signed-in user */
	public User getUser() {
		return user;
	}
}
