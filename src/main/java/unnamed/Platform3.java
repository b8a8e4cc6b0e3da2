package unnamed;

/** Platform state shared by the dialogs. */
public final class Platform3 {
	private static int[] guard;

	private Platform3() {
	}

	public static int[] getGuard() {
		return guard;
	}

	public static void setGuard(int[] value) {
		guard = value;
	}

	/** @return the id of the platform the program runs on: windows, mac or linux */
	public static String currentPlatformId() {
		String os = System.getProperty("os.name", "").toLowerCase();
		if (os.startsWith("windows")) {
			return "windows";
		}
		if (os.startsWith("mac")) {
			return "mac";
		}
		return "linux";
	}

	/** @return whether the program runs on the platform (any platform when none is given) */
	public static boolean checkPlatform(String platformId) {
		if (platformId == null || platformId.isEmpty() || platformId.equalsIgnoreCase(currentPlatformId())) {
			return true;
		}
		Log.logger.error("made for " + platformId + ", running on " + currentPlatformId());
		return false;
	}
}
