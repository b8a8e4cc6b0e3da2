package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Zooms the scene view in. */
class ZoomInAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/** How much a step zooms. */
	static final double ZOOM_STEP = 1.25;

	final MainToolBar owner;

	ZoomInAction(MainToolBar owner, String title) {
		super(title);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		View3D view = owner.controller.getView();
		view.setZoom(view.getZoom() * ZOOM_STEP);
		view.repaint();
	}
}
