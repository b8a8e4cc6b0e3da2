package unnamed;

import javax.swing.JComponent;

/** Builds the components of the nodes of panel trees. */
public final class ComponentBuilder {

	private ComponentBuilder() {
	}

	/** @return the component of the node */
	public static JComponent build(PanelNode node) {
		return node.createComponent();
	}
}
