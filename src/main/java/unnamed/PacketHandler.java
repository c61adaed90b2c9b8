/*
 * Callbacks for incoming data on numbered streams: packets, frames, requests read through a
 * StreamReader, and a reset.
 */
package unnamed;

public interface PacketHandler {
    void onPacket(int streamId, ChannelOpenException transition, int len, boolean isZipped);

    void onFrame(int streamId, BasicStream inputBuffer, byte errSnapshot, boolean isEnd);

    boolean onRequest(int streamId, StreamReader reader, boolean ignoreWindowUpdate);

    void onReset();
}
