/*
 * Single-method callback that takes the int position of the tapped photo.
 */
package com.ixlerel.dev18615.app792290;

public interface OnPhotoClickListener {

    void onPhotoClick(int position);
}
