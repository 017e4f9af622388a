/*
 * Called by screens with their ad layout, this asks the activity's shouldShowAds and acts only on
 * a non-null layout, whatever the placement.
 */
package com.ixlerel.dev18615.app792290;

import android.view.View;
import android.widget.LinearLayout;

/**
 * No ad network is wired in: nothing is loaded, and where the screen shows no ads its ad area is
 * hidden.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void load(AndromoActivity activity, LinearLayout adLayout, AdConfig.Placement placement) {
        if (adLayout != null && !activity.shouldShowAds()) {
            // GONE, not INVISIBLE, so the hidden area takes no room.
            adLayout.setVisibility(View.GONE);
        }
    }
}
