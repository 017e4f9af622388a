/*
 * Builds one photo page from its argument Bundle, so the path, title, caption and initial caption
 * state survive a system recreation. The image comes from the shared ImageCache, either at once or
 * later through an ImageLoadCallback that matches the photo view's tag. The hosting screen drives
 * showCaption, which records the state even before the view exists.
 */
package com.ixlerel.dev18615.app792290;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail screen: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * Bundle keys: newInstance writes them, and onCreate and onCreateView read them back.
     */
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "caption_visible";

    private ImageCache imageCache;
    private boolean captionVisible;
    private View captionArea;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // A plain field rather than an argument, so it is lost when the system recreates the page.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments without the flag default to showing the caption.
        captionVisible = getArguments().getBoolean(ARG_CAPTION_VISIBLE, true);
        // A page the system recreated was not handed the cache.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        String assetPath = args.getString(ARG_ASSET_PATH);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionArea = view.findViewById(R.id.caption_area);
        // Applied without animation, so a new or recreated page simply appears in the recorded
        // state.
        showCaption(captionVisible, false);

        ImageView photo = view.findViewById(R.id.photo);
        // A long-press on the photo opens the screen's own context menu.
        getActivity().registerForContextMenu(photo);
        // The tag is set before the load so that a callback firing later can match it.
        photo.setTag(assetPath);
        BitmapDrawable drawable =
                imageCache.loadDrawable(assetPath, new ImageLoadCallback(photo, assetPath));
        // On a cache hit no callback runs, so the tag is cleared here just as the callback would
        // have cleared it.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so later showCaption calls only record the state instead of
        // touching a detached view.
        captionArea = null;
    }

    /**
     * Shows or hides the caption area, fading it when animate; a page without its view yet
     * applies it when the view is made.
     */
    public void showCaption(boolean show, boolean animate) {
        captionVisible = show;
        if (captionArea == null) {
            return;
        }
        if (animate) {
            // Fades in from fully transparent or out from fully opaque; the visibility set below
            // is the lasting state.
            AlphaAnimation fade = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionArea.startAnimation(fade);
        }
        // INVISIBLE rather than GONE keeps the caption's space, so the page layout does not shift.
        captionArea.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
