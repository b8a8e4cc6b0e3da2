package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Zooms the scene view out. */
class ZoomOutAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final MainToolBar owner;

	ZoomOutAction(MainToolBar owner, String title) {
		super(title);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		View3D view = owner.controller.getView();
		view.setZoom(view.getZoom() / ZoomInAction.ZOOM_STEP);
		view.repaint();
	}
}
