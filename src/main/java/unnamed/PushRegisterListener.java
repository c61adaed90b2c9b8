package unnamed;

/** Registration with the push server: the user to register and the outcome. */
public interface PushRegisterListener {
    String getUserId();

    void onSuccess(String registerId);

    void onFailure(String msg);
}
