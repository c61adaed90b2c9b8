package unnamed;

/**
 * Stands for the Urovo ScanModule SDK's scan engine (a device's, not served): ScanManager sets its
 * flags, opens and closes it. The engine's codes come as the "urovo.rcv.message" broadcast.
 */
public class ScanModule {
    private int flags;
    private boolean opened;

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

    public boolean open() {
        opened = true;
        return true;
    }

    /** @return false when the engine was not open */
    public boolean close() {
        boolean was = opened;
        opened = false;
        return was;
    }

    public boolean isOpened() {
        return opened;
    }
}
