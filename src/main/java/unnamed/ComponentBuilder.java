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

	/** @return a panel holding the components of the nodes, one under the other */
	public static JComponent build(PanelNode[] nodes) {
		javax.swing.JPanel panel = new javax.swing.JPanel(new net.miginfocom.swing.MigLayout("insets 0, wrap 1", "[grow,fill]"));
		for (PanelNode node : nodes)
			panel.add(node == null ? new javax.swing.JLabel() : build(node));
		return panel;
	}
}
