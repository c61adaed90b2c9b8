/*
 * Contract for one network connection over a selectable channel. It reads into, writes from and
 * copies between BufferSlot buffers, and exposes its transport, socket, remote name and protocol.
 */
package unnamed;

import java.nio.channels.SelectableChannel;

public interface Connection {
    void close();

    void setHandler(BufferSlot bufSlot);

    Transport getTransport();

    Command getSocket();

    String getRemoteName();

    int readInto(BufferSlot toBuffer, Holder<Boolean> moreData);

    SelectableChannel getChannel();

    int writeFrom(BufferSlot buf);

    int sendFlag(boolean more, ChannelOpenException destChannel);

    int copyTo(BufferSlot readBuffer, BufferSlot channel, Holder<Boolean> moreData);

    String protocol();

    @Override
    String toString();
}
