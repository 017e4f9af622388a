/*
 * Routes screen starts through one static call that passes the intent straight to the activity.
 */
package com.ixlerel.dev18615.app792290;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {

    private Navigator() {
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
