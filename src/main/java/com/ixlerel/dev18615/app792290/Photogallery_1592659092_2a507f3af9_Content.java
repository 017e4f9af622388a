/*
 * An Android activity that pages through photos bundled as app assets, with optional captions,
 * sharing and set-as-wallpaper actions. GalleryPagerAdapter builds one PhotoViewerFragment per
 * page from parallel file, title and caption string arrays, and keeps weak references by position
 * so a caption toggle can reach pages already created. Page-change callbacks keep each visible
 * fragment's caption in step with captionsVisible, which is saved and restored across recreation.
 * Sharing copies the asset into private storage and offers it through a FileProvider URI, while a
 * wallpaper request first checks write permission to external storage, then either saves the photo
 * to the public Pictures folder for an attach-data chooser or streams the asset to
 * WallpaperManager. A receiver registered in onCreate and unregistered in onDestroy reports a
 * completed direct wallpaper set.
 */
package com.ixlerel.dev18615.app792290;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own pager listener; every handler below reads pager and pagerAdapter, so they rely
 * on onCreate having assigned both.
 */
public class Photogallery_1592659092_2a507f3af9_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    PhotoViewPager pager;
    /**
     * Static, so one helper is shared by every instance of this activity; shouldShowAds is its
     * only use here.
     */
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

    GalleryPagerAdapter pagerAdapter;

    @Override
    public final int getThemeResId() {
        // Only the two unpinned detail styles are swapped for their pinned twins, e.g.
        // DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage; any other theme
        // id is returned unchanged.
        int themeId = super.getThemeResId();
        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (themeId == R.style.DetailOverrides_UnpinnedNoImage)
            themeId = R.style.DetailOverrides_PinnedNoImage;
        return themeId;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean shouldShowAds() {
        return activityHelper.shouldShow(this, "none");
    }

    /**
     * Assigned in onCreate before the adapter is attached, so fragments built by getItem receive
     * the cache rather than null.
     */
    private ImageCache imageCache = null;

    private int lastPosition = -1;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;

    private int storagePermissionCode;
    /**
     * Fixed when the activity is constructed; when false, the wallpaper menu and context items are
     * left out and every wallpaper method returns without acting.
     */
    private boolean wallpaperEnabled = !DeviceInfo.isWallpaperRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    /**
     * Fires on any wallpaper change, but only shows the success toast while wallpaperPending is
     * set, then clears it so a later change does not toast again.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    final private BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and reset if that call throws.
     */
    private boolean wallpaperPending = false;

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1592659092_2a507f3af9_activity_title);
    }

    @Override
    protected final void setupContent() {
        setContentView(R.layout.photo_main);
    }

    public final class GalleryPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps a page position to the fragment last instantiated there. destroyItem clears the
         * reference but leaves the key, so lookups may yield a reference whose get() returns null.
         */
        Map<Integer, WeakReference<Fragment>> weakFragments = new HashMap<Integer, WeakReference<Fragment>>();

        public GalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The file array sets the page count; the title and caption arrays must have at least
            // as many entries, because getItem indexes all three by the same position.
            return getResources().getStringArray(R.array.Photogallery_1592659092_2a507f3af9_photo_files).length;
        }

        @Override
        public Fragment getItem(final int position) {
            final Resources res = getResources();
            if (res != null) {
                final String[] files = res.getStringArray(R.array.Photogallery_1592659092_2a507f3af9_photo_files);
                final String[] titles = res.getStringArray(R.array.Photogallery_1592659092_2a507f3af9_photo_titles);
                final String[] captions = res.getStringArray(R.array.Photogallery_1592659092_2a507f3af9_photo_captions);
                // The fragment starts with the caption state current at creation time; later
                // toggles reach it through showCaption.
                if (files != null && titles != null && captions != null)
                    return PhotoViewerFragment.newInstance(
                            "Photogallery_1592659092_2a507f3af9/gallery_0/" + files[position],
                            titles[position],
                            captions[position],
                            captionsVisible,
                            imageCache
                    );
            }
            // Reached only when resources or one of the arrays is unavailable.
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clearing the reference lets the caption-toggle loop skip this page until it is
            // instantiated again.
            WeakReference<Fragment> ref = weakFragments.get(Integer.valueOf(position));
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment it already holds for this position when there is
            // one and calls getItem otherwise, which is why updateFragment can call this
            // repeatedly just to reach a page.
            final Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                PhotoViewerFragment photoFrag = (PhotoViewerFragment) fragment;
                // A newer instance for the same position replaces the old reference, which is
                // cleared first.
                WeakReference<Fragment> ref = weakFragments.get(position);
                if (ref != null) {
                    ref.clear();
                }
                weakFragments.put(position, new WeakReference<Fragment>(photoFrag));
            }
            return fragment;
        }
    }

    /**
     * Returns null when sharing is off, the position has no file, or copying fails; any exception
     * during the copy is logged and turned into that null.
     */
    private Intent buildShareIntent(int position) {
        if (!shareEnabled) {
            return null;
        } else {
            final Intent share = new Intent(Intent.ACTION_SEND);
            // The copied asset stays in the app's own storage, so the read grant on the
            // FileProvider URI below is what lets the receiving app open it.
            share.setType("image/*");

            final String filePath = getPhotoPath(position);
            if (!"".equals(filePath)) {
                // The extension keeps its dot, e.g. ".../sun.jpg" gives ".jpg", and the temp file
                // is named "<current millis>.jpg".
                String fileExt = filePath.substring(filePath.lastIndexOf("."));
                String tmpFileName = System.currentTimeMillis() + fileExt;

                final File tmpFile = new File(getFilesDir(), tmpFileName);
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                int length;
                byte[] buffer;
                try {
                    inputStream = getAssets().open(filePath);
                    buffer = new byte[1024];
                    outputStream = new FileOutputStream(tmpFile);

                    // Copies in 1 KB chunks until read returns -1 at end of stream; the stream
                    // must be fully written and closed before the URI is handed out.
                    while ((length = inputStream.read(buffer, 0, buffer.length)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }

                    outputStream.close();
                    inputStream.close();

                    // getUriForFile throws IllegalArgumentException when no provider with the
                    // authority package name + ".provider" covers the file; the catch below turns
                    // that into a null intent.
                    Uri photoUri = FileProvider.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", tmpFile);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, photoUri);
                    return share;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using; a null from
     * buildShareIntent is passed on, and callers start nothing then.
     */
    private Intent buildShareChooser(int position) {
        if (!shareEnabled)
            return null;
        final Intent share = buildShareIntent(position);
        if (share != null)
            return Intent.createChooser(share, getString(R.string.share_using));
        return null;
    }

    private String getPhotoPath(int position) {
        final String[] files = getResources().getStringArray(R.array.Photogallery_1592659092_2a507f3af9_photo_files);
        // Returns "" rather than null for an out-of-range position or a blank entry, and callers
        // test for "". Example: with files {"a.jpg","b.jpg"}, position 1 gives the gallery prefix
        // + "b.jpg" and position 2 gives "".
        return (position >= 0 && position < files.length && !"".equals(files[position])) ?
                "Photogallery_1592659092_2a507f3af9/gallery_0/" + files[position] : "";
    }

    private void updateFragment(int position, boolean showCaption, boolean animate) {
        // The bounds check makes calls for position + 1 on the last page, or for -1, do nothing.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // May create the fragment if the adapter holds none for this position yet.
            final Object fragment = pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                final PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                photoFragment.showCaption(showCaption, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, position is the left page and position + 1 the one sliding in; both get
        // the current caption state without animation so neither shows a stale caption.
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int position) {
    }

    @Override
    public final void onPageSelected(int position) {
        pager.pageState = null;
        updateFragment(position, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Items whose feature is switched off are removed from the inflated menu rather than
            // hidden.
            if (!captionsEnabled)
                menu.removeItem(R.id.captions);
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        if (shareEnabled) {
            // Added in code rather than inflated; its id is the one onOptionsItemSelected handles
            // as share.
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Starts from captionsEnabled, which is declared above and so already initialised; onCreate
     * overwrites it from saved state.
     */
    private boolean captionsVisible = captionsEnabled;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                checkStoragePermission();
                return true;
            case R.id.captions:
                // The current page animates its change; the loop below updates every other live
                // page instantly, skipping positions whose fragment was destroyed or collected.
                captionsVisible = !captionsVisible;
                int pageNumber = pager.getCurrentItem();
                updateFragment(pageNumber, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> ref = pagerAdapter.weakFragments.get(i);
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if (i != pageNumber && photoFragment != null) {
                        photoFragment.showCaption(captionsVisible, false);
                    }
                }
                return true;
            case R.id.share:
                // A null chooser, when sharing is off or the copy failed, leaves the tap consumed
                // with nothing started.
                Intent share = buildShareChooser(pager.getCurrentItem());
                if (share != null)
                    startActivity(share);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void checkStoragePermission() {
        // The request code must match the case in onRequestPermissionsResult, which is the only
        // place the wallpaper is set after a grant.
        storagePermissionCode = Photogallery_1592659092_2a507f3af9.STORAGE_PERMISSION_WALLPAPER;
        // With the permission already granted the wallpaper is set at once; otherwise the result
        // comes back through onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Photogallery_1592659092_2a507f3af9_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        storagePermissionCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                // OK in the rationale dialog sends the same permission request; Cancel closes the
                // dialog and nothing is set.
                showPermissionRationale(getString(R.string.file_save_permission_request), onclick);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        Photogallery_1592659092_2a507f3af9.STORAGE_PERMISSION_WALLPAPER);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, onClick);
        builder.setNegativeButton(android.R.string.cancel, onClick);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case Photogallery_1592659092_2a507f3af9.STORAGE_PERMISSION_WALLPAPER: {
                // Only one permission is requested, so only the first result is checked; an empty
                // result array, which a cancelled request gives, leaves the wallpaper unchanged.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // The group ids pick the action in onContextItemSelected; the item ids are all 0 and
        // are not used.
        if (wallpaperEnabled)
            menu.add(Photogallery_1592659092_2a507f3af9.GROUP_WALLPAPER, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(Photogallery_1592659092_2a507f3af9.GROUP_SHARE, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Actions use the pager's current page rather than anything from the menu item.
        final int pos = pager.getCurrentItem();
        if (pos == -1)
            return super.onContextItemSelected(item);
        switch (item.getGroupId()) {
            case Photogallery_1592659092_2a507f3af9.GROUP_WALLPAPER:
                if (wallpaperEnabled)
                    checkStoragePermission();
                break;
            // The save group is consumed without doing anything.
            case Photogallery_1592659092_2a507f3af9.GROUP_SAVE:
                break;
            case Photogallery_1592659092_2a507f3af9.GROUP_SHARE:
                if (shareEnabled) {
                    Intent share = buildShareChooser(pos);
                    if (share != null)
                        startActivity(share);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            // At or above GINGERBREAD, or when WallpaperFallback.useChooser() is true, the photo
            // is offered to a chooser; otherwise the asset is streamed straight to
            // WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.useChooser())
                setWallpaperViaIntent(position);
            else {
                final String filePath = getPhotoPath(position);
                if (!"".equals(filePath)) {
                    try {
                        // Must be set before setStream so the WALLPAPER_CHANGED receiver shows the
                        // success toast.
                        wallpaperPending = true;
                        InputStream inputStream = this.getResources().getAssets().open(filePath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(inputStream);
                        inputStream.close();
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void setWallpaperViaIntent(int position) {
        if (wallpaperEnabled) {
            final String filePath = getPhotoPath(position);
            if (!"".equals(filePath)) {
                // The photo is first copied into public storage, then mapped to a media store
                // content URI so the chosen app can read it.
                final Uri wallpaperUri = savePhotoToGallery(position, wallpaperEnabled);
                final Uri mediaStoreUri = getMediaUriForFile(Photogallery_1592659092_2a507f3af9_Content.this, new File(wallpaperUri.getPath()));
                if (mediaStoreUri != null) {
                    final Intent wallpaperChooserIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperChooserIntent.setDataAndType(mediaStoreUri, "image/*");
                    wallpaperChooserIntent.putExtra("mimeType", "image/*");
                    wallpaperChooserIntent.addFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final Intent chooser = Intent.createChooser(wallpaperChooserIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK is added so the chooser can start another app's activity in its own
                    // task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ane) {
                        if (WallpaperFallback.isAvailable()) {
                            WallpaperFallback.launch(this);
                        } else {
                            try {
                                if (!"".equals(filePath)) {
                                    try {
                                        wallpaperPending = true;
                                        InputStream inputStream = this.getResources().getAssets().open(filePath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        wallpaperManager.setStream(inputStream);
                                        inputStream.close();
                                    } catch (IOException ioe) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves a file path to a media store image URI. An existing row's _ID gives e.g.
     * EXTERNAL_CONTENT_URI + "/42"; if no row matches but the file exists, a row holding only its
     * path is inserted and that URI returned; otherwise null. The cursor is closed on every
     * branch.
     */
    private static Uri getMediaUriForFile(Context context, java.io.File imageFile) {
        final String filePath = imageFile.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            final int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(columnIndex);
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (imageFile.exists()) {
            if (cursor != null)
                cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null)
            cursor.close();
        return null;
    }

    private Uri savePhotoToGallery(int position, boolean asWallpaper) {
        final String filePath = getPhotoPath(position);
        if (!"".equals(filePath)) {
            final Uri assetUri = Uri.parse(filePath);
            if (assetUri != null) {
                // Name and extension come from the asset path, e.g. "gallery_0/beach.png" gives
                // "beach.png" and ".png".
                String assetName = assetUri.getLastPathSegment();
                String assetExt = assetName.substring(assetName.lastIndexOf("."));
                // For a wallpaper the name becomes "wallpaper" with the asset's extension, so
                // repeated saves give wallpaper.png, wallpaper1.png and so on.
                if (asWallpaper) {
                    if (assetName != null && !"".equals(assetName)) {
                        assetExt = assetName.substring(assetName.lastIndexOf("."));
                        assetName = "wallpaper";
                    } else {
                        assetName = "wallpaper";
                        assetExt = ".jpg";
                    }
                } else {
                    if (assetName == null || "".equals(assetName)) {
                        assetName = "image";
                        assetExt = ".jpg";
                    }
                }

                File storagePath;
                // From FROYO the public Pictures directory is used; older releases build the same
                // Pictures path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    storagePath = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Summer Wallpaper HD");
                else
                    storagePath = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator +
                            "Summer Wallpaper HD");

                // The folder is created on first save.
                if (!storagePath.exists())
                    storagePath.mkdirs();

                File newFile = null;
                String fileUri = storagePath.getAbsolutePath();
                if (fileUri != null) {
                    fileUri = uniqueFileUri(fileUri, assetName, assetExt);
                }

                Uri fileUriResolved = null;
                if (fileUri != null) {
                    fileUriResolved = Uri.parse(fileUri);
                    if (fileUriResolved != null) {
                        newFile = new File(fileUriResolved.getPath());
                    }
                }

                if (newFile != null) {
                    try {
                        // openFd needs the asset stored uncompressed in the package and otherwise
                        // throws an IOException, which is handled below.
                        copyAssetToFile(getResources().getAssets().openFd(filePath), newFile);
                        // Asks the media scanner to index the new file so gallery apps and the
                        // media store can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUriResolved));
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        // The partial file is removed so it cannot be offered later.
                        newFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // The file URI is returned even when the copy failed; the partial file is deleted
                // then, so the caller finds no file to offer.
                return fileUriResolved;
            }
        }
        return null;
    }

    // Appends an increasing counter to the name until no file of that name exists
    private static String uniqueFileUri(String fileDir, String fileName, String fileExt) {
        String candidateName = fileName + fileExt;
        File tmpFile = new File(fileDir, candidateName);
        int fileNum = 0;
        while (tmpFile.exists()) {
            fileNum++;
            candidateName = fileName + fileNum + fileExt;
            tmpFile = new File(fileDir, candidateName);
        }
        return "file://" + fileDir + File.separator + candidateName;
    }

    /**
     * Copies through 8 KB buffered streams until read returns -1. Any IOException, from the copy
     * or from closing, is logged and rethrown so the caller can delete the file and warn the user.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destination) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destination));
            int nRead;
            while ((nRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, nRead);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Bundle key under which the caption visibility is saved and restored.
     */
    private final static String STATE_NAME = "CaptionState";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityTitle(R.string.Photogallery_1592659092_2a507f3af9_activity_title);

        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean(STATE_NAME, true);
        else
            captionsVisible = captionsEnabled;

        imageCache = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with the unregisterReceiver call in onDestroy; the receiver stays active for the
        // whole life of the activity.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);

        // A 16 dp page gap converted to pixels for this screen, e.g. 32 px at a density of 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            int position = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null)
                position = extras.getInt("index_position", -1);
            if (position != -1) {
                // Jumps without a scroll animation, so the opening page appears directly.
                pager.setCurrentItem(position, false);
            }
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            outState.putBoolean(STATE_NAME, captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean(STATE_NAME, true);

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final boolean isContentActivity() {
        return true;
    }
}
