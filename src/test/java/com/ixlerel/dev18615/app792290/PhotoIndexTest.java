/*
 * Drives the photo index grid under Robolectric: the column count and thumbnail size on the test
 * display, tapping into the detail screen, the long-press menu, sharing through FileAssetProvider,
 * and the wallpaper flow. The @Before method opens a fresh screen and idles the main looper. The
 * helpers reach thumbnails by child index, which matches the photo's position while all four fit
 * unscrolled.
 */
package com.ixlerel.dev18615.app792290;

import static com.ixlerel.dev18615.app792290.GallerySupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Photogallery_1592659092_2a507f3af9 index;

    @Before
    public void start() {
        index = Robolectric.setupActivity(Photogallery_1592659092_2a507f3af9.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ImageView thumbnail(int position) {
        // Child index, not adapter position; the two line up only while the grid is unscrolled.
        return index.recyclerView.getChildAt(position).findViewById(R.id.thumbnail);
    }

    /** The long-press menu of a thumbnail, as the framework builds it. */
    private ContextMenuBuilder longPress(int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(index);
        index.recyclerView.getChildAt(position).createContextMenu(menu);
        return menu;
    }

    @Test
    public void gridShowsALoadedSquareThumbnailPerPhotoInColumnsFromTheDisplay() throws Exception {
        // The 320x470 display: a third of 320 is 106, 320 / 106 rounds up to 4 columns of 80.
        assertEquals(4, ((GridLayoutManager) index.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(4, index.recyclerView.getChildCount());
        // Thumbnails decode on pool threads, so the test idles until the last one has its
        // drawable.
        idleUntil(() -> thumbnail(3).getDrawable() != null);
        for (int i = 0; i < 4; i++) {
            assertNotNull(thumbnail(i).getDrawable());
            // Four columns across 320 px give 80 px cells, and the height matches the width, so
            // every thumbnail is square.
            assertEquals(80, thumbnail(i).getLayoutParams().width);
            assertEquals(80, thumbnail(i).getLayoutParams().height);
        }
    }

    @Test
    public void tapOpensTheDetailScreenOnThatPhoto() {
        index.recyclerView.getChildAt(2).performClick();
        Intent detail = shadowOf(index).getNextStartedActivity();
        assertEquals(Photogallery_1592659092_2a507f3af9_Content.class.getName(), detail.getComponent().getClassName());
        // The tapped position travels as the index_position extra that the detail screen reads.
        assertEquals(2, detail.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressOffersWallpaperAndShareAndIgnoresAnItemWithNoPosition() {
        ContextMenuBuilder menu = longPress(1);
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
        assertEquals(1, menu.getItem(1).getItemId());

        // An item with id -1 plays one with no position; the screen returns false and starts
        // nothing.
        MenuItem noPosition = menu.add(menu.getItem(1).getGroupId(), -1, 0, "Share");
        assertFalse(index.onContextItemSelected(noPosition));
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void shareHandsTheAssetThroughFileAssetProvider() throws Exception {
        assertTrue(index.onContextItemSelected(longPress(1).getItem(1)));
        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Photo 1 is sunset.jpg, read back through the shared Uri as a receiving app would read
        // it.
        assertArrayEquals(asset("sunset.jpg"), sharedBytes(chooser));

        // A Uri for an asset that does not exist must fail to open rather than yield an empty
        // stream.
        Uri missing = Uri.parse("content://com.ixlerel.dev18615.app792290.provider.FileAssetProvider/"
                + GALLERY + "none.jpg");
        assertThrows(FileNotFoundException.class,
                () -> RuntimeEnvironment.getApplication().getContentResolver().openInputStream(missing));
    }

    /** Picks "Set as wallpaper" on a thumbnail and takes the permission request it makes. */
    private void askForWallpaper(int position) {
        index.onContextItemSelected(longPress(position).getItem(0));
        // Request code 2 matches what the tests pass to onRequestPermissionsResult.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        // Drains started activities so later assertions see only what follows the permission
        // result.
        shadowOf(index).getNextStartedActivity();
    }

    @Test
    public void grantedWallpaperSavesThePhotoAndOffersItsMediaStoreEntry() throws Exception {
        askForWallpaper(2);
        index.onRequestPermissionsResult(2, WRITE, new int[]{PackageManager.PERMISSION_GRANTED});

        // Photo 2 is meadow.jpg, saved byte for byte as wallpaper.jpg.
        assertArrayEquals(asset("meadow.jpg"), read(savedWallpaper("wallpaper.jpg")));
        Intent attach = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attached data is a media store Uri for the saved image, not a file Uri.
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
    }

    @Test
    public void deniedOrInterruptedRequestSetsNothing() {
        askForWallpaper(2);
        // A denial, then an empty result as after an interrupted request; neither may start or
        // save anything.
        index.onRequestPermissionsResult(2, WRITE, new int[]{PackageManager.PERMISSION_DENIED});
        index.onRequestPermissionsResult(2, WRITE, new int[0]);
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(savedWallpaper("wallpaper.jpg").exists());
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetAndToastsOnce() {
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A wallpaper change the screen did not cause shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        askForWallpaper(0);
        // Any startActivity with no resolving activity now throws ActivityNotFoundException, so
        // the chooser has no taker.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        index.onRequestPermissionsResult(2, WRITE, new int[]{PackageManager.PERMISSION_GRANTED});
        // The screen fell back to WallpaperManager and set the system wallpaper itself.
        assertNotNull(shadowOf(android.app.WallpaperManager.getInstance(index)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));

        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two broadcasts after one set produce only one toast.
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
