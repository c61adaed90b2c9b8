/*
 * Base for tagged binary descriptors. parse records the tag, decodes a variable-length size
 * header, and gives subclasses a buffer slice limited to exactly that many bytes. After
 * parseDetail returns, the outer buffer is moved past the payload however much of it the subclass
 * consumed.
 */
package unnamed;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@Descriptor(tags = {0x0})
public abstract class BaseDescriptor {
    public int tag;
    public int sizeOfInstance;
    public int sizeOfLengthField;

    public abstract void parseDetail(ByteBuffer byteBuffer) throws IOException;

    public int getSize() {
        // The total encoded size is the payload plus one tag byte plus the length-field bytes; for
        // example, a 200-byte payload with a two-byte length gives 203.
        return sizeOfInstance + 1 + sizeOfLengthField;

    }

    public int getSizeOfLengthField() {
        return sizeOfLengthField;
    }

    public int getSizeOfInstance() {
        return sizeOfInstance;
    }

    public final void parse(int i, ByteBuffer byteBuffer) throws IOException {
        tag = i;
        int i2 = ByteBufferReader.readUInt8(byteBuffer);
        int i3 = 1;
        sizeOfInstance = i2 & 127;
        // the size is stored in 7-bit groups, the high bit marks that another byte follows
        while (i2 >>> 7 == 1) {
            i2 = ByteBufferReader.readUInt8(byteBuffer);
            i3++;
            // For example, bytes 0x81 0x48 give 1 and then (1<<7)|0x48 = 200, with
            // sizeOfLengthField ending at 2.
            sizeOfInstance = (sizeOfInstance << 7) | (i2 & 127);
        }
        sizeOfLengthField = i3;
        // The slice starts at the current position, so parseDetail sees offsets from zero, and its
        // limit stops reads at the end of the payload.
        ByteBuffer byteBufferSlice = byteBuffer.slice();
        ((Buffer) byteBufferSlice).limit(sizeOfInstance);
        parseDetail(byteBufferSlice);
        ((Buffer) byteBuffer).position(byteBuffer.position() + sizeOfInstance);
    }

    @Override
    public String toString() {
        return "BaseDescriptor{tag=" + tag + ", sizeOfInstance=" + sizeOfInstance + '}';
    }
}
