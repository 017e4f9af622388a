/*
 * Gives every screen the same creation order: its theme first, then the framework's window setup,
 * then the subclass's content. Subclasses supply the ad policy, title, activity classes and
 * content. Everything else has a default they may override. ActivityHelper decides whether ads
 * show from an ad type string alone.
 */
package com.ixlerel.dev18615.app792290;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the screen's theme, lets the screen set its content, and
 * holds the hooks each screen fills in.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be in place before the superclass creates the window.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the window and theme already exist when the subclass
        // inflates its views.
        setupContent();
    }

    /**
     * The theme the manifest gives this screen, else the application's. Public, as the hidden
     * Context method of the same name that it overrides.
     */
    public int getThemeResId() {
        return ThemeUtils.getThemeId(this);
    }

    protected abstract boolean shouldShowAds();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected String getScreenName() {
        // Defaults to the title, so a subclass that overrides getActivityTitle changes both.
        return getActivityTitle();
    }

    protected boolean isNavigationEnabled() {
        return true;
    }

    /**
     * Sets the screen's content view; runs at the end of onCreate in this class.
     */
    protected abstract void setupContent();

    public void refreshAds() {
    }

    protected String getActivityType() {
        return "";
    }

    protected boolean isContentActivity() {
        return false;
    }

    /**
     * Sets the action bar title.
     */
    protected void setActivityTitle(int titleId) {
        setTitle(titleId);
    }

    public static class ActivityHelper {

        /**
         * Whether ads of the given type show; the type "none" turns them off.
         */
        public boolean shouldShow(Context context, String adType) {
            // The check is case-sensitive and never reads the context; a null type counts as
            // showing ads.
            return !"none".equals(adType);
        }
    }
}
