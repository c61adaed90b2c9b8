package unnamed;

public interface UnregisterListener {
    void onSuccess();

    void onFailure();
}
