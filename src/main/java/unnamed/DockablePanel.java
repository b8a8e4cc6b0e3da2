package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.util.Path;

/** A dockable frame with a title, identified by a path. */
public class DockablePanel extends DefaultDockable {
	private final Path path;

	public DockablePanel(Path path, Icon icon) {
		super("");
		this.path = path;
		if (icon != null) {
			setTitleIcon(icon);
		}
	}

	public Path getPath() {
		return path;
	}

	/** Shows the component as the panel's content, in place of any earlier one. */
	public void setComponent(Component component) {
		getContentPane().removeAll();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(component, BorderLayout.CENTER);
		getContentPane().revalidate();
	}
}
