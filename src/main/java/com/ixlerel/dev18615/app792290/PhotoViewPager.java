/*
 * A ViewPager that adds only a package-private field; its two constructors serve creation from
 * code and inflation from layout XML.
 */
package com.ixlerel.dev18615.app792290;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {

    /**
     * Held for the page on screen; the detail screen clears it when a page is selected.
     */
    Object pageState;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
