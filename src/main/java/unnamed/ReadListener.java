package unnamed;

public interface ReadListener {
    void onSuccess();

    void onFailure(String msg);
}
