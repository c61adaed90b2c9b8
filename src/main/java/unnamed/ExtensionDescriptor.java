/*
 * Parses a descriptor tagged 0x13 by copying getSize() bytes from the buffer into payload and
 * prints them as hex; a size of zero leaves payload null.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

@Descriptor(tags = 0x13)
public class ExtensionDescriptor extends BaseDescriptor {
  public byte[] payload;

  @Override
  public void parseDetail(ByteBuffer data) throws IOException {
    if (getSize() > 0) {
      payload = new byte[getSize()];
      data.get(payload);
    }
  }

  @Override
  public String toString() {
    return "ExtensionDescriptor" + "{bytes=" + (payload == null ? "null" : HexUtils.toHex(payload)) + '}';
  }
}
