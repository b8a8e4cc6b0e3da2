/*
 * Runnable that shows a new MessageFrame and prints the stack trace of any exception it throws.
 */
package unnamed;

class MainLauncher3 implements Runnable
{
	public void run() {
		try {
			new MessageFrame().setVisible(true);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
