/*
 * Drives the photo detail screen under Robolectric: paging, title and caption text, the caption
 * toggle across a recreate, both menus, sharing, and the wallpaper flow through its permission
 * result. Each test opens a fresh screen through open and reads the current page's views through
 * page. It idles the main looper so posted work runs before it asserts.
 */
package com.ixlerel.dev18615.app792290;

import static com.ixlerel.dev18615.app792290.GallerySupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {

    private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Kept so a test can recreate the same screen; detail must be fetched again afterwards.
     */
    private ActivityController<Photogallery_1592659092_2a507f3af9_Content> controller;
    private Photogallery_1592659092_2a507f3af9_Content detail;

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(Photogallery_1592659092_2a507f3af9_Content.class, intent).setup();
        detail = controller.get();
        // Runs anything setup posted to the main looper before the test reads views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openAt(int position) {
        open(new Intent(RuntimeEnvironment.getApplication(), Photogallery_1592659092_2a507f3af9_Content.class)
                .putExtra("index_position", position));
    }

    /** The page on screen. */
    private View page() {
        // Asking the adapter for the current index yields the page fragment whose view is showing.
        return ((PhotoViewerFragment) detail.pagerAdapter.instantiateItem(detail.pager,
                detail.pager.getCurrentItem())).getView();
    }

    private String text(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }

    private RoboMenu optionsMenu() {
        // A fresh menu on each call, built by the screen itself, so its items reflect the current
        // state.
        RoboMenu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void opensOnTheChosenPhotoWithItsTitleAndCaptionAndSwipesToTheNext() throws Exception {
        openAt(2);
        assertEquals(2, detail.pager.getCurrentItem());
        assertEquals("Meadow", text(R.id.title));
        assertEquals("Long grass in the summer heat.", text(R.id.caption));
        ImageView photo = page().findViewById(R.id.photo);
        // The image decodes on a pool thread unless it is cached, so the test waits for the
        // callback to land.
        idleUntil(() -> photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());

        detail.pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sea", text(R.id.title));
    }

    @Test
    public void opensOnTheFirstPhotoWithoutAnIndex() {
        open(new Intent(RuntimeEnvironment.getApplication(), Photogallery_1592659092_2a507f3af9_Content.class));
        // No index extra, so the screen opens on position 0.
        assertEquals("Beach", text(R.id.title));
    }

    @Test
    public void captionsItemHidesAndShowsTheCaptionAndItSurvivesARecreate() {
        openAt(1);
        // One pick of the captions item hides the caption, and the call reports it handled.
        assertTrue(detail.onOptionsItemSelected(optionsMenu().findItem(R.id.captions)));
        assertEquals(View.INVISIBLE, page().findViewById(R.id.caption_area).getVisibility());

        // recreate destroys and rebuilds the activity; the checks below show that the position and
        // the hidden caption both carry over.
        controller.recreate();
        detail = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, detail.pager.getCurrentItem());
        assertEquals(View.INVISIBLE, page().findViewById(R.id.caption_area).getVisibility());

        // A second pick turns the caption back on in the rebuilt screen.
        detail.onOptionsItemSelected(optionsMenu().findItem(R.id.captions));
        assertEquals(View.VISIBLE, page().findViewById(R.id.caption_area).getVisibility());
    }

    @Test
    public void optionsAndLongPressMenusOfferTheActions() {
        openAt(0);
        RoboMenu options = optionsMenu();
        assertNotNull(options.findItem(R.id.captions));
        assertNotNull(options.findItem(R.id.set_as_wallpaper));
        assertEquals("Share", options.findItem(R.id.share).getTitle().toString());

        ContextMenuBuilder longPress = new ContextMenuBuilder(detail);
        // Builds the photo's context menu as a long-press would, through the registration the page
        // made.
        page().findViewById(R.id.photo).createContextMenu(longPress);
        assertEquals(2, longPress.size());
        assertEquals("Set as wallpaper", longPress.getItem(0).getTitle().toString());
        assertEquals("Share", longPress.getItem(1).getTitle().toString());
    }

    @Test
    public void shareOffersACopyOfThePhotoThroughFileProvider() throws Exception {
        openAt(3);
        detail.onOptionsItemSelected(optionsMenu().findItem(R.id.share));
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The bytes read through the shared Uri must equal the asset's, so the copy is complete
        // and unaltered.
        assertArrayEquals(asset("sea.jpg"), sharedBytes(chooser));
    }

    @Test
    public void shareStartsNothingWhenTheCopyFails() throws Exception {
        openAt(0);
        File files = detail.getFilesDir();
        // Replacing the files directory with a plain file makes any copy into it fail.
        assertTrue(files.delete() && files.createNewFile());
        detail.onOptionsItemSelected(optionsMenu().findItem(R.id.share));
        // A failed copy must not open a chooser with nothing behind its Uri.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** Picks "Set as wallpaper" and takes the permission request it makes. */
    private void askForWallpaper() {
        detail.onOptionsItemSelected(optionsMenu().findItem(R.id.set_as_wallpaper));
        // Request code 2 is the one the tests pass back to onRequestPermissionsResult.
        assertEquals(2, shadowOf(detail).getLastRequestedPermission().requestCode);
        // Consumes any activity started so far, so later checks see only what the permission
        // result starts.
        shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void grantedWallpaperSavesANewCopyEachTimeAndOffersItsMediaStoreEntry() throws Exception {
        openAt(1);
        askForWallpaper();
        detail.onRequestPermissionsResult(2, WRITE, new int[]{PackageManager.PERMISSION_GRANTED});
        // Photo 1 is sunset.jpg; a grant saves it as wallpaper.jpg in the shared pictures folder.
        assertArrayEquals(asset("sunset.jpg"), read(savedWallpaper("wallpaper.jpg")));
        // The chooser wraps an ACTION_ATTACH_DATA intent whose data is the media store entry of
        // the saved file.
        Intent attach = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));

        detail.onRequestPermissionsResult(2, WRITE, new int[]{PackageManager.PERMISSION_GRANTED});
        // A second grant writes wallpaper1.jpg rather than overwriting the first copy.
        assertArrayEquals(asset("sunset.jpg"), read(savedWallpaper("wallpaper1.jpg")));
    }

    @Test
    public void deniedOrInterruptedRequestSetsNothing() {
        openAt(1);
        askForWallpaper();
        // Neither a denial nor an empty result, as when the request is interrupted, may start or
        // save anything.
        detail.onRequestPermissionsResult(2, WRITE, new int[]{PackageManager.PERMISSION_DENIED});
        detail.onRequestPermissionsResult(2, WRITE, new int[0]);
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(savedWallpaper("wallpaper.jpg").exists());
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetAndToastsOnce() {
        openAt(0);
        detail.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A wallpaper change the screen did not cause shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        askForWallpaper();
        // Makes startActivity throw ActivityNotFoundException when nothing resolves, so the
        // chooser finds no app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        detail.onRequestPermissionsResult(2, WRITE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        detail.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two change broadcasts after one set still give only one toast.
        detail.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
