package android.support.v4.app;

import android.os.Bundle;

/**
 * Stands for the support library's Fragment (com.android.support:support-fragment, whose AAR's resources clash
 * with AndroidX's): ARouter's compiler looks the type up to sort route targets, and its navigation checks
 * fragment targets against it. No route of this app is one.
 */
public class Fragment {
    private Bundle arguments;

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }
}
