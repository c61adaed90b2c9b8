package unnamed;

/**
 * The app's theme resources (arrow drawables and the dark row colour) that the Application hands
 * to the shared UI code at start.
 */
public class ThemeResources {
    public static final ThemeResources instance = new ThemeResources();

    public int res1;
    public int res2;
    public int res3;
    public int res4;

    public void setRes1(int res) {
        res1 = res;
    }

    public void setRes2(int res) {
        res2 = res;
    }

    public void setRes3(int res) {
        res3 = res;
    }

    public void setRes4(int res) {
        res4 = res;
    }
}
