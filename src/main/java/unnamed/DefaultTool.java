package unnamed;

import java.awt.Component;

import javax.swing.JPanel;

/** The tool of the translate mode: it moves the transformable and has no controls of its own. */
public class DefaultTool extends TransformTool {

	public DefaultTool(Transformable t) {
		super(TransformMode.TRANSLATE, t);
	}

	@Override
	protected Component createComponent() {
		return new JPanel();
	}
}
