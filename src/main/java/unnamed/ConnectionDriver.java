/*
 * Adapts a ConnectionClient to the ChangeListener contract by forwarding open, stop, listener
 * changes and restarts to the public driver field. restart and reconnect do nothing while driver
 * is null, but open, stop and setListener need it set first.
 */
package unnamed;

public class ConnectionDriver implements ChangeListener
{
    public ConnectionClient driver;

    /**
     * 回调监听
     */
    public Scanner.Listener callback;


    @Override public void restart()
    {
        if (driver != null)
        {
            // Close, pause 100 ms, then connect; if the sleep is interrupted the stack trace is
            // printed and connect still runs.
            driver.close();
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            driver.connect();
        }
    }

    @Override public void reconnect()
    {
        restart();
    }

    @Override public void setListener(Scanner.Listener listener)
    {
        callback = listener;
        driver.setListener(listener);
    }

    @Override public void setTaskCallback(TaskCallback callback)
    {
    }

    @Override public void open()
    {
        driver.open();
    }

    @Override public void stop()
    {
        driver.close();
    }
}
