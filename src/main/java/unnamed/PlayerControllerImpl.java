/*
 * Forwards open, stop and listener registration to the Player held in the public field; destroy
 * only calls release.
 */
package unnamed;

public class PlayerControllerImpl implements ChangeListener {
    public Player player;

    @Override
    public void open() {
        player.open();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void setCallback(TaskCallback callback) {

    }

    @Override
    public void release() {

    }

    @Override
    public void destroy() {
        release();
    }

    @Override
    public void setListener(Scanner.Listener listener) {
        // The field is copied to a local so the null check and the call use the same reference.
        Player lp = player;
        if (null != lp) {
            lp.setListener(listener);
        }
    }
}
