package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;

/** The last shading presets used, newest first, without repeats. */
public class PresetHistory {

	private static final int SIZE = 10;

	private final Deque<PresetData> presets = new ArrayDeque<>();

	public void add(PresetData preset) {
		presets.remove(preset);
		presets.addFirst(preset);
		while (presets.size() > SIZE) {
			presets.removeLast();
		}
	}
}
