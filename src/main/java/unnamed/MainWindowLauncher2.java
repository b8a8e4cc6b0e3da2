/*
 * Creates the export window, stores it in the shared ExportWindow.frame field and shows it,
 * logging any failure.
 */
package unnamed;

class MainWindowLauncher2 implements Runnable
{

    @Override
    public void run()
    {
        try
        {
            ExportWindow.frame = new ExportWindow();
            ExportWindow.frame.setVisible(true);
        } catch (Exception e)
        {
            Log.logger.debug(Log.describe(e));
        }
    }

}
