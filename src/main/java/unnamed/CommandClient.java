package unnamed;

/** The command interface's proxy helper (CmdPrxHelper): an unchecked cast. */
public final class CommandClient {
    private CommandClient() {
    }

    public static NameResolver wrap(NameResolver proxy) {
        return proxy;
    }
}
