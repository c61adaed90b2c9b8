package unnamed;

public interface SetBadgeListener {
    void onSuccess();

    void onFailure(String msg);
}
