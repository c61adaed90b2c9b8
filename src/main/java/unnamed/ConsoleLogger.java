/*
 * Log sink that prints level 1 messages to standard output and level 2 messages to standard error,
 * drops any other level, and shuts down its server when closed.
 */
package unnamed;

public class ConsoleLogger extends LogSink {
    public ProxyCommunicator server;
    
    public ConsoleLogger(ProxyCommunicator server) {
        this.server = server;
    }

    @Override
    public void write(String msg, int level, LogContext log) {
        switch (level) {
            case 1:
                System.out.println(msg);
                break;
            case 2:
                System.err.println(msg);
        }
    }

    @Override
    public void close(LogContext log) {
        server.shutdown();
    }
}
