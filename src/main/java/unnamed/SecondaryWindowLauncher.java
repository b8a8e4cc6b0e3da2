/*
 * Creates a creator window with a null argument and shows it, logging any failure.
 */
package unnamed;

class SecondaryWindowLauncher implements Runnable
{

    @Override
    public void run()
    {
        try
        {
            CreatorWindow window = new CreatorWindow(null);
            window.setVisible(true);
        } catch (Exception e)
        {
            Log.logger.debug(Log.describe(e));
        }
    }

}
