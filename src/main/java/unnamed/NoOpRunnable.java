/*
 * Provides a Runnable whose run returns at once without doing anything.
 */
package unnamed;

class NoOpRunnable implements Runnable {
	@Override
	public void run() {
	}
}
