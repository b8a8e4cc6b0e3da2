package unnamed;

class SecondaryWindowLauncher implements Runnable
{

    @Override
    public void run()
    {
        try
        {
            GaugePanel window = new GaugePanel(null);
            window.setVisible(true);
        } catch (Exception e)
        {
            Log.logger.debug(Log.describe(e));
        }
    }

}
