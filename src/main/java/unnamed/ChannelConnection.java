/*
 * Drives a non-blocking SocketChannel through an integer state, where 5 is plain transfer and 0 to
 * 4 cover finishing a connect and, when a RemoteSession is present, its connect and close
 * exchange. The caller repeatedly calls advance, read and write, each returning a code (0, 1, 4 or
 * 8). In states 2 and 3, read and write pass buffers to the session and use nextState to move on.
 * close must run before finalization.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * Non-blocking socket connection, optionally set up through a {@link RemoteSession}.
 */
public class ChannelConnection {

	public final ChannelOptions options;
	public final RemoteSession handler;
	public final InetSocketAddress address;
	public SocketChannel channel;

	public String description;
	public int state;
	public int writeChunkSize;

	public ChannelConnection(ChannelOptions options, SocketChannel channel) {
		this.options = options;
		this.handler = null;
		this.address = null;
		this.channel = channel;
		// An accepted channel is already connected and has no session, so it starts directly in
		// state 5.
		this.state = 5;

		try {
			this.configureChannel();
		} catch (ChannelOpenException exception) {
			this.channel = null;
			throw exception;
		}

		this.description = AddressUtil.describeChannel(this.channel);
	}

	public ChannelConnection(ChannelOptions options,
			RemoteSession handler,
			InetSocketAddress address,
			InetSocketAddress bindAddress) {
		this.options = options;
		this.handler = handler;
		this.address = address;
		this.channel = AddressUtil.openChannel();
		this.state = 0;

		try {
			this.configureChannel();

			// proxy or destination - depends on whether we have a handler
			InetSocketAddress target = (handler != null) ? handler.getAddress() : address;

			// connect returning true means the connection completed at once; otherwise state stays
			// 0 and advance finishes it later.
			if (AddressUtil.connect(this.channel, target, bindAddress)) {
				this.state = (handler != null) ? 3 : 5;
			}

		} catch (ChannelOpenException exception) {
			// The newly opened channel is closed, and any close error is attached as suppressed so
			// the original exception still propagates.
			try {
				this.channel.close();
			} catch (IOException closeException) {
				exception.addSuppressed(closeException);
			}
			this.channel = null;
			throw exception;
		}

		this.description = AddressUtil.describeConnection(
				this.channel,
				handler,
				address);
	}

	public void close() {
		try {
			this.channel.close();
		} catch (IOException exception) {
			throw new IoRuntimeException(exception);
		} finally {
			this.channel = null;
		}
	}

	/**
	 * From state 0 the first call only moves to 1 and returns 8; the next call resets the channel
	 * and picks 3 with a session or 5 without. State 3 sends the connect data and returns 4, state
	 * 2 closes and returns 1, and state 4 transfers, releases both buffers and settles in 5.
	 */
	public int advance(BufferSlot readBuffer, BufferSlot writeBuffer) {
		if (this.state == 0) {
			this.state = 1;
			return 8;
		}

		if (this.state <= 1) {
			AddressUtil.resetChannel(this.channel);
			this.description = AddressUtil.describeConnection(
					this.channel,
					this.handler,
					this.address);

			this.state = (this.handler != null) ? 3 : 5;
		}

		if (this.state == 3) {
			this.handler.connect(this.address, writeBuffer);
			return 4;
		}

		if (this.state == 2) {
			this.handler.close(readBuffer);
			return 1;
		}

		if (this.state == 4) {
			this.handler.transfer(readBuffer, writeBuffer);
			readBuffer.release();
			writeBuffer.release();
			this.state = 5;
		}

		return 0;
	}

	public SocketChannel getChannel() {
		return this.channel;
	}

	public final void configureChannel() {
		AddressUtil.configureBlocking(this.channel, false);
		AddressUtil.applyOptions(this.channel, this.options);

		if (System.getProperty("os.name").startsWith("Windows")) {
			int buffLen = AddressUtil.getSendBufferSize(this.channel);
			// Example: an 8192-byte send buffer gives chunks of 4096, while a 600-byte buffer
			// gives the 512 floor.
			this.writeChunkSize = Math.max(512, buffLen / 2);
		} else {
			this.writeChunkSize = 0; // do not chunk
		}
	}

	public int read(BufferSlot readBuffer) {
		int bytesRead;

		// Keeps reading and handing data to the session until a read returns nothing (result 1) or
		// the session's answer maps to a state other than 2 (result 0).
		if (this.state == 2) {
			do {
				bytesRead = this.readBuffer(readBuffer.buffer);

				if (bytesRead == 0) {
					return 1; // continue reading
				}

			} while (((this.state = this.nextState(this.handler.write(readBuffer)))) == 2);

			return 0;
		} else {
			this.readBuffer(readBuffer.buffer);
		}

		return readBuffer.buffer.hasRemaining() ? 1 : 0;
	}

	public int readBuffer(ByteBuffer buffer) {
		int totalRead = 0;

		// Interrupted reads are retried. End of stream or another I/O error surfaces as
		// ChannelClosedException, while a zero-byte read ends the loop with the count so far.
		while (buffer.hasRemaining()) {
			int bytesRead;
			try {
				bytesRead = this.channel.read(buffer);
			} catch (InterruptedIOException exception) {
				continue; // interrupted: try again
			} catch (IOException exception) {
				throw new ChannelClosedException(exception);
			}

			if (bytesRead == -1) {
				throw new ChannelClosedException();
			} else if (bytesRead == 0) {
				break;
			}

			totalRead += bytesRead;
		}

		return totalRead;
	}

	@Override
	public synchronized void finalize() throws Throwable {
		try {
			Preconditions.checkState(this.channel == null);
		} catch (Exception exception) {
			// ignore
		} finally {
			super.finalize();
		}
	}

	public int write(BufferSlot writeBuffer) {
		if (this.state == 3) {
			do {
				int bytesWritten = this.writeBuffer(writeBuffer.buffer);

				// Nothing written means the socket is full, so 4 is returned and state stays 3 for
				// the next call.
				if (bytesWritten == 0) {
					return 4; // wait for write
				}
			} while ((this.state = this.nextState(this.handler.read(writeBuffer))) == 3);

			return 0;
		} else {
			this.writeBuffer(writeBuffer.buffer);
		}

		return writeBuffer.buffer.hasRemaining() ? 4 : 0;
	}

	/**
	 * Maps a session result to the next state: 4 to 3, 1 to 2, anything else to 4.
	 */
	public final int nextState(int action) {
		switch (action) {
		case 4:
			return 3;
		case 1:
			return 2;
		default:
			return 4;
		}
	}

	public int writeBuffer(ByteBuffer buffer) {
		int count = 0;

		while (buffer.hasRemaining()) {
			try {
				int bytesWritten;

				// The limit is narrowed to position plus writeChunkSize and restored after the
				// call; with 10000 bytes remaining and chunks of 4096, each call writes at most
				// 4096.
				if ((this.writeChunkSize > 0) && (buffer.remaining() > this.writeChunkSize)) {
					// send at most writeChunkSize bytes per call
					int limit = buffer.limit();
					((Buffer) buffer).limit(buffer.position() + this.writeChunkSize);
					bytesWritten = this.channel.write(buffer);
					((Buffer) buffer).limit(limit);
				} else {
					bytesWritten = this.channel.write(buffer);
				}

				if (bytesWritten == -1) {
					throw new ChannelClosedException();
				} else if (bytesWritten == 0) {
					break;
				}

				count += bytesWritten;
			} catch (InterruptedIOException exception) {
				continue; // interrupted: try again
			} catch (IOException exception) {
				throw new IoRuntimeException(exception);
			}
		}

		return count;
	}

	@Override
	public String toString() {
		return this.description;
	}
}
