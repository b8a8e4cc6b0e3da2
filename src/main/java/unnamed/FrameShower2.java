package unnamed;

class FrameShower2 implements Runnable {
	private final ProgramWindow frame;
	FrameShower2(ProgramWindow l) {
		frame = l;
	}
	@Override
	public void run() {
		frame.setVisible(true);
		frame.toFront();
	}
}
