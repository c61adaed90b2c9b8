package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset scanned code bytes are read in. */
public final class Encodings {
	public static final Charset CHARSET = StandardCharsets.UTF_8;

	private Encodings() {
	}
}
