package unnamed;

public interface GetBadgeListener {
    void onSuccess(int badge);

    void onFailure(String msg);
}
