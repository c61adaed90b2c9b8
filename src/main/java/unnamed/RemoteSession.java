/*
 * Contract for a session bound to a socket address. It connects, reads, writes, closes and
 * transfers between BufferSlot buffers, and derives a session for a given stream id.
 */
package unnamed;

import java.net.InetSocketAddress;

public interface RemoteSession {
    int write(BufferSlot buf);

    RemoteSession withChannel(int streamId);

    void close(BufferSlot buf);

    InetSocketAddress getAddress();

    void connect(InetSocketAddress serverAddress, BufferSlot prot);

    int read(BufferSlot buf);

    int getId();

    String getName();

    void transfer(BufferSlot toBuffer, BufferSlot output);
}
