package unnamed;

public interface ConnectCallback {
    void onSuccess(boolean success);

    void onFailure(String message);
}
