package com.brivitro.router;

import android.content.Context;

/**
 * A handler route: a new instance runs on each open with the top activity and the request.
 */
public interface ZTPRouterProtocol {
    void onHandler(Context context, RouterRequest request);
}
