/*
 * Receives mouse events for a point-track frame; a press reads the frame's static flag and builds
 * a point from the click position, then returns for every button, and the other events do nothing.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import geom.Point2;

class EditDialogMouseListener implements MouseListener {
	final PointTrackFrame owner;

	EditDialogMouseListener(final PointTrackFrame owner) {
		this.owner = owner;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		PointTrackFrame.isFlag();
		new Point2(e.getX(), e.getY());

		switch (e.getButton()) {
		default: // not handled
			return;
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseClicked(MouseEvent e) {}
}
