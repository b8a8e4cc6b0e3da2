/*
 * Constructs a DockWorkspace when run, logging any exception the construction throws.
 */
package unnamed;

    class AppLauncher3 implements Runnable {

    @Override
    public void run() {
        try {
            new DockWorkspace();
        } catch (Exception ex) {
            Log.logger.error(Log.describe(ex));
        }
    }

}
