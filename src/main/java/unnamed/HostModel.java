package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/** The state of a host's tool panels: the panels kept up to date, linked mode, selection and its lock. */
public class HostModel {

	private final List<JComponent> panels = new ArrayList<JComponent>();
	private boolean linkedMode;
	private boolean selectionEnabled = true;
	private boolean restoreBlocked;

	/** Registers the panel once; null is left alone. */
	public void register(JComponent panel) {
		if (panel != null && !panels.contains(panel))
			panels.add(panel);
	}

	public void unregister(JComponent panel) {
		panels.remove(panel);
	}

	/** @return whether the host shows a linked data source */
	public boolean isLinkedMode() {
		return linkedMode;
	}

	/** @return whether the page selection is followed by the tool panels */
	public boolean isSelectionEnabled() {
		return selectionEnabled;
	}

	/** @return whether the page selection is locked against being restored */
	public boolean isRestoreBlocked() {
		return restoreBlocked;
	}

	/** Locks or unlocks the page selection against being restored. */
	public void toggleLock() {
		restoreBlocked = !restoreBlocked;
	}
}
