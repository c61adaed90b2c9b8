package unnamed;

/**
 * What a PermissionRequester reports: whether all the permissions asked for were granted, that the
 * permission flow handed control back, and that the request is over.
 */
public interface PermissionCallback {
    void onResult(boolean granted);

    void onReturned();

    void onComplete();
}
