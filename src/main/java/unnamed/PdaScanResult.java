package unnamed;

/** What a PDA scan gives: a code, or the scanner's error code. */
public final class PdaScanResult {
	private PdaScanResult() {
	}

	public interface Callback {
		void onSuccess(String code);

		void onError(int errorCode);
	}
}
