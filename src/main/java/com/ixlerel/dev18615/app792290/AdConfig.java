/*
 * Holds ad placement constants; the private constructor stops anyone creating an instance.
 */
package com.ixlerel.dev18615.app792290;

public final class AdConfig {

    private AdConfig() {
    }

    /**
     * Where on a screen an ad goes.
     */
    public enum Placement {
        CONTENT
    }
}
