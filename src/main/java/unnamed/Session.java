/*
 * Extends Detachable with opening channels, creating batches, flushing and closing.
 */
package unnamed;

public interface Session extends Detachable 
{
    Channel openChannel(SessionHandler l, int mode, int priority);

    void close();

    Batch createBatch(DelaySource delay, PeriodSource period, int limit, int period2);

    void flush();
}
