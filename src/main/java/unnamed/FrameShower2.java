/*
 * A runnable that makes the given window visible and raises it.
 */
package unnamed;

class FrameShower2 implements Runnable {
	private final ProgramWindow frame;
	FrameShower2(ProgramWindow window) {
		frame = window;
	}
	@Override
	public void run() {
		frame.setVisible(true);
		frame.toFront();
	}
}
