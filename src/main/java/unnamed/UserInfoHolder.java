package unnamed;

/**
 * The signed-in user's id for log lines; empty until a user is set.
 */
public class UserInfoHolder {
    private static final UserInfoHolder INSTANCE = new UserInfoHolder();
    private String userId = "";

    public static UserInfoHolder getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }
}
