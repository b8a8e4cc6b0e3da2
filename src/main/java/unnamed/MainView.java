package unnamed;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.event.EventListenerList;

/** The main view of an application instance: its numbered path slots, each holding a folder the user chose. */
public class MainView {

	private final Slots slots = new Slots();

	public Slots getSlots() {
		return slots;
	}

	/** The path slots of the view, made at first use. */
	public static class Slots {
		private final Map<Integer, Slot> slots = new HashMap<>();

		public synchronized Slot getSlot(int index) {
			return slots.computeIfAbsent(index, Slot::new);
		}
	}

	/** A folder the user chooses; it is kept in the settings under "path" and the slot's number. */
	public static class Slot {
		private final int index;
		private final EventListenerList listeners = new EventListenerList();

		Slot(int index) {
			this.index = index;
		}

		public void addPathListener(PathListener listener) {
			listeners.add(PathListener.class, listener);
		}

		/** Lets the user choose the slot's folder; a folder chosen is kept and the slot's listeners are told. */
		public void choosePath() {
			Settings settings = Settings.getInstance();
			JFileChooser chooser = new JFileChooser(settings.getPath().toFile());
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
				return;
			Path folder = chooser.getSelectedFile().toPath();
			settings.putPath(folder, "path" + index);
			PathEvent event = new PathEvent(folder);
			for (PathListener listener : listeners.getListeners(PathListener.class))
				listener.onDataChanged(event);
		}
	}
}
