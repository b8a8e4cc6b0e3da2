package unnamed;

class MainLauncher implements Runnable
{
	public void run() {
		try {
			MainWindow4 window = new MainWindow4();
			window.frame.setVisible(true);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
