package unnamed;

/** The switches of the latency tracking ({@link LatencyTracker}) and the slots of its hooks. */
public final class HookRegistry {

	/** whether the operations are traced: latency trackers then record */
	public static boolean tracingEnabled;
	/** whether the operations are profiled: latency trackers then record */
	public static boolean profilingEnabled;

	private static Config2[] slots;

	private HookRegistry() {
	}

	public static void setSlots(Config2[] newSlots) {
		slots = newSlots;
	}

	public static Config2[] getSlots() {
		return slots;
	}
}
