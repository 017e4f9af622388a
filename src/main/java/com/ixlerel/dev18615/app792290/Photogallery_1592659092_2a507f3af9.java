/*
 * Shows a scrollable grid of bundled gallery photos and lets the user open, share or set any of
 * them as wallpaper. onCreate sizes square cells from the display and attaches PhotoAdapter, which
 * loads thumbnails from asset paths through ImageCache. A tap opens a content screen with the
 * tapped position, and a long press builds a context menu whose group id picks the action and
 * whose item id carries the position. The wallpaper action may first ask for storage permission,
 * keeping the position in selectedPosition until the grant returns. The wallpaperPending flag
 * connects a wallpaper write to the broadcast receiver that confirms it with a toast.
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1592659092_2a507f3af9 extends AndromoActivity implements OnPhotoClickListener {
    
    /**
     * Static, so every instance and the nested view holder read the same switch; it is fixed once
     * when the class loads, from the device restriction check.
     */
    private static boolean wallpaperEnabled = !DeviceInfo.isWallpaperRestricted();
    private static boolean shareEnabled = true;
    private static final ActivityHelper activityHelper = new ActivityHelper();
    /**
     * -1 means not yet resolved; onCreate fills it from ThemeUtils only in that case.
     */
    int themeId = -1;
    private int pendingIndex = -1;
    /**
     * Set just before a wallpaper stream is written and cleared either by a failed write or by
     * WallpaperReceiver, so only wallpaper changes made here raise the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or
     * unregistering throws or the receiver leaks.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    @Override
    protected final boolean shouldShowAds() {
        return activityHelper.shouldShow(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1592659092_2a507f3af9_activity_title);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final boolean isNavigationEnabled() {
        return false;
    }

    @Override
    protected final void setupContent() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper write can happen, so the change broadcast that a write
        // triggers is never missed.
        registerReceiver(wallpaperReceiver, filter);
        
        if (themeId == -1) {
            themeId = ThemeUtils.getThemeId(this);
        }

        setActivityTitle(R.string.Photogallery_1592659092_2a507f3af9_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            
            // Cells aim for a third of the shorter screen side. On a 1000x1600 display this gives
            // min(333, 533) = 333.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Integer division rounds down: 1000 / 333 = 3 columns.
            columnCount = display.getWidth() / columnWidth;
            // If the division left a remainder (1000 / 333.0 is about 3.003), one more column is
            // added so the row fills the width, giving 4.
            if (columnCount < (double)display.getWidth() / columnWidth) {
                columnCount++; 
            }
            // The width is then spread evenly: 1000 / 4 = 250 pixels per square cell. On a
            // 1080x1920 display the steps give 360, 3 columns with no remainder, and 360.
            columnWidth = display.getWidth() / columnCount;
            
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case LAYOUT_TYPE_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LAYOUT_TYPE_GRID:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            // The adapter gets the final square size, and this activity as its click listener, so
            // taps come back to onPhotoClick.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == LAYOUT_TYPE_GRID) {
                // Spacing is added only in grid mode; the list layout uses no decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // The same content ad slot is loaded again by refreshAds.
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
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
    public final void refreshAds() {
        super.refreshAds();
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The context menu stores the adapter position as the item id, so the id here is a photo
        // index and not a resource id. A holder with no adapter position yields -1, which goes to
        // the superclass.
        int position = item.getItemId();
        if (position != -1) {
            // The group id chosen in PhotoViewHolder.onCreateContextMenu picks the action.
            switch (item.getGroupId()) {
                case GROUP_SHARE:
                    if (shareEnabled) {
                        // getShareIntent returns null when the photo has no asset path, and then
                        // nothing is started.
                        Intent shareIntent = getShareIntent(position);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                case GROUP_SAVE:
                    break;
                case GROUP_WALLPAPER:
                    if (wallpaperEnabled) {
                        // Both the request code and the position are saved in fields, because the
                        // permission result comes back in a separate callback that must know what
                        // to resume.
                        storagePermissionCode = STORAGE_PERMISSION_WALLPAPER;
                        selectedPosition = position;
                        if (!(ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED)) {
                            // When the system advises a rationale, the request is made only after
                            // the user confirms the dialog; otherwise it is made at once.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                // One listener serves both buttons; only the positive button leads
                                // to a request, so cancel just closes the dialog.
                                DialogInterface.OnClickListener onConfirm = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog,
                                                              int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1592659092_2a507f3af9.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    storagePermissionCode);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, onConfirm)
                                        .setNegativeButton(android.R.string.cancel, onConfirm).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        STORAGE_PERMISSION_WALLPAPER);
                            }
                        } else {
                            // With the permission already granted, the wallpaper is set at once
                            // for this position.
                            setWallpaper(position);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            // Every handled group returns true here so the menu event does not reach the
            // superclass.
            return true; // true = consume event
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case STORAGE_PERMISSION_WALLPAPER:
                // An empty result array means the request was interrupted, which is treated like a
                // denial: nothing happens.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the action that onContextItemSelected saved before asking.
                    setWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds the request code for the pending storage request; the rationale dialog reads it when
     * it asks again.
     */
    int storagePermissionCode;
    private int selectedPosition;

    /**
     * Maps a photo index to its asset path. An entry "a.jpg" becomes the folder named after this
     * class, then "gallery_0/a.jpg"; an empty entry stays empty, and callers treat the empty
     * string as no photo. An index outside the array throws.
     */
    private String getPhotoPath(int selected) {
        String[] files = getResources().getStringArray(R.array.Photogallery_1592659092_2a507f3af9_photo_files);
        String entryPath = files[selected];
        
        if (!"".equals(entryPath)) {
            entryPath = "Photogallery_1592659092_2a507f3af9" +  '/' + "gallery_0" + '/' + entryPath;
        }
        return entryPath;
    }

    private void setWallpaper(int selected) {
        if (!wallpaperEnabled) {
            return;
        }

		// Writes the asset straight to WallpaperManager only on releases before Gingerbread, and
		// only when WallpaperFallback does not ask for a chooser; every other case uses the
		// chooser path.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.useChooser())
		{
			String path = getPhotoPath(selected);
			if (!"".equals(path)) {
				try {
					// Set before the write so that the change broadcast this write causes is
					// recognised by WallpaperReceiver.
					wallpaperPending = true;
					AssetManager assets = getResources().getAssets();
					InputStream ims = assets.open(path);
					WallpaperManager.getInstance(this).setStream(ims);
					ims.close();
				} catch (IOException ex)
				{
					// Cleared on failure so a later, unrelated wallpaper change does not show a
					// success toast.
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		} else {
			setWallpaperViaIntent(selected);
		}
    }
    
    /**
     * Copies the photo into public storage, resolves it to a MediaStore content Uri and offers it
     * to any app that accepts ACTION_ATTACH_DATA, such as a wallpaper picker. If no app can take
     * it, WallpaperFallback is launched when available, or else the asset is written to
     * WallpaperManager directly.
     */
    private void setWallpaperViaIntent(int selected) {
        if (!wallpaperEnabled) {
            return;
        }
        String path = getPhotoPath(selected);
        if (!"".equals(path)) {
            Uri wallpaperUri = savePhotoToGallery(selected, wallpaperEnabled);
            // The chooser needs a content Uri that other apps can read, so the file Uri from the
            // copy is turned into a MediaStore entry.
            Uri imageUri = getMediaUriForFile(this, new File(wallpaperUri.getPath()));
            if (imageUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(imageUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Grants the receiving app access to the media Uri for the lifetime of this
                // intent.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent,
                        getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chosen app run in its own task rather than on top of this
                // activity.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    // A fallback, when one is available, replaces the direct write, and the method
                    // returns without touching WallpaperManager.
                    if (WallpaperFallback.isAvailable()) {
                        WallpaperFallback.launch(this);
                        return;
                    }
                    try {
                        if (!"".equals(path)) {
                            wallpaperPending = true;
                            AssetManager assets = getResources().getAssets();
                            InputStream ims = assets.open(path);
                            WallpaperManager.getInstance(this).setStream(ims);
                            ims.close();
                            return;
                        }
                    } catch (NullPointerException ee) {
                        return;
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Looks the file up in the external images table by its path. If a row exists its numeric id
     * is appended to the table Uri, such as ".../images/media/42". Otherwise, if the file exists,
     * a new row holding just the path is inserted and its Uri returned, and if neither holds, null
     * comes back. The cursor is closed on each of the three branches.
     */
    private static Uri getMediaUriForFile(Context context, File image) {
        String filePath = image.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{ filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (image.exists()) {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    private Uri savePhotoToGallery(int selected, boolean asWallpaper) {
        String path = getPhotoPath(selected);
        Uri uri = null;
        File photoFile = null;
        if (!"".equals(path)) {
            Uri assetUri = Uri.parse(path);
            if (assetUri != null) {
                String fileName = "image";
                String fileExt = ".jpg";
                String assetFileName = assetUri.getLastPathSegment();
                fileExt = assetFileName.substring(assetFileName.lastIndexOf("."));
                // Wallpaper copies are always named "wallpaper" plus the asset's extension, so
                // repeats become wallpaper1, wallpaper2 and so on through uniqueFileUri.
                if (asWallpaper) {
                    if (assetFileName != null && !"".equals(assetFileName)) {
                        fileExt = assetFileName.substring(assetFileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileExt = ".jpg"; //unknown
                        fileName = "wallpaper";
                    }
                } else {
                    if (assetFileName != null && !"".equals(assetFileName)) {
                        fileName = assetFileName;
                    } else {
                        fileExt = ".jpg"; //unknown
                        fileName = "image";
                    }
                }
                File directory;
                // From Froyo on the public Pictures folder is asked for directly; older releases
                // build the same location by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        + File.separator + "Summer Wallpaper HD");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "Pictures" + File.separator + "Summer Wallpaper HD");
                }
                if (!directory.exists()) {
                    // Creates missing parent folders too; the copy below fails with an IOException
                    // if the folder still cannot be made.
                    directory.mkdirs();
                }
                String fileDirectoryPath = directory.getAbsolutePath();
                if (fileDirectoryPath != null) {
                    String fileUriPath = uniqueFileUri(fileDirectoryPath, fileName, fileExt);
                    if (fileUriPath != null) {
                        uri = Uri.parse(fileUriPath);
                        if (uri != null) {
                            photoFile = new File(uri.getPath());
                        }
                    }
                }
                if (photoFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package; any
                        // other asset throws IOException here and the catch below runs.
                        copyAssetToFile(getResources().getAssets().openFd(path), photoFile);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        // The scan broadcast lets gallery apps and the MediaStore query in
                        // getMediaUriForFile find the new file.
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException ex) {
                        // A failed copy is logged and its partial file deleted; the uri is still
                        // returned, but the caller finds no file to offer.
                        ex.printStackTrace();
                        photoFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return uri;
    }

    private static String uniqueFileUri(String directoryPath, String fileName, String fileExt) {
        String filePath = fileName + fileExt;
        int fileIndex = 0;
        File file = new File(directoryPath, filePath);
        while (file.exists()) {
            filePath = fileName + (++fileIndex) + fileExt;
            file = new File(directoryPath, filePath);
        }
        return "file://" + directoryPath + File.separator + filePath;
    }

    /**
     * Streams the asset into the file in 8 KB chunks. Both streams are closed in finally whether
     * or not the copy failed, and any IOException is printed and thrown on to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor inAfd, File destFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];
            int length;
            is = new BufferedInputStream(inAfd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    // Closing the output stream flushes the buffered bytes, so the file is only
                    // complete once this returns.
                    os.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    private int columnWidth;
    private int columnCount;
    
    /**
     * Builds a share chooser whose stream is a content Uri naming the provider authority followed
     * by the asset path. Returns null when sharing is off or the photo has no path. The MIME type
     * is always image/jpeg, whatever the file's extension.
     */
    private Intent getShareIntent(int selected) {
        Intent shareIntent = null;
        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String path = getPhotoPath(selected);
            if (!"".equals(path)) {
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                    Uri.parse("content://com.ixlerel.dev18615.app792290.provider.FileAssetProvider/"
                        .concat(path)));
                shareIntent = Intent.createChooser(shareIntent, 
                    getString(R.string.share_using));
            } else {
                shareIntent = null;
            }
        }
        return shareIntent;
    }

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Binds the thumbnail list to square item views. Each bind builds an asset path under the
     * gallery_0 folder and asks ImageCache for a drawable, passing a callback for the case where
     * it is not yet ready.
     */
    public static final class PhotoAdapter
        extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

        private final LayoutInflater inflater;
        private ImageCache imageCache = null;

        public PhotoAdapter(Context context, int size, OnPhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // Thumbnails come from the index array, while sharing and wallpaper use the
            // photo_files array through getPhotoPath; positions in the two arrays are taken to
            // line up.
            photoFiles = resources.getStringArray(photoIndexArrayId);
            itemSize = size;
            clickListener = listener;
        }

        /**
         * This initializer runs before the constructor body, so the array id is already set when
         * the constructor reads it.
         */
        int photoIndexArrayId = R.array.Photogallery_1592659092_2a507f3af9_photo_index_files;
        
        @Override
        public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, itemSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(PhotoViewHolder holder, final int position) {
            if (holder == null || holder.thumbnail == null) return;
            String file = "Photogallery_1592659092_2a507f3af9" +  '/' + "gallery_0" + '/' +
                photoFiles[position];
            ImageLoadCallback ilc = new ImageLoadCallback(holder.thumbnail, file);
            // The tag holds the path while the load may still be pending; it is cleared when the
            // cache returns a drawable at once and the image is set here.
            holder.thumbnail.setTag(file);
            BitmapDrawable bitmap = imageCache.loadDrawable(file, ilc);
            if (bitmap != null) {
                holder.thumbnail.setImageDrawable(bitmap);
                holder.thumbnail.setTag(null);
            }
        }

        @Override
        public final int getItemCount() {
            // The item count comes from the thumbnail array, so the grid shows exactly one cell
            // per entry.
            return photoFiles.length;
        }

        private OnPhotoClickListener clickListener;
        String[] photoFiles;
        Resources resources;
        private int itemSize;

        /**
         * Holds one grid cell and sends taps and long-press menus back to the activity by adapter
         * position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder 
            implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private OnPhotoClickListener clickListener;

            public PhotoViewHolder(View itemView, int size, OnPhotoClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its two actions is
                // enabled, so an empty menu is never shown.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes the thumbnail a square of the computed cell width; the parent in the
                    // item layout is a LinearLayout.
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be -1 while the adapter is being updated, and that
                    // value is passed to the listener unchanged.
                    clickListener.onPhotoClick(getAdapterPosition());
                }
            }
            
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, 
                        ContextMenu.ContextMenuInfo menuInfo) {
                
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The group id names the action and the item id carries the position;
                    // onContextItemSelected reads both back.
                    menu.add(GROUP_WALLPAPER, position, 0,
                        R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(GROUP_SHARE, position, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public final void onPhotoClick(int position) {
        try {
            Class contentActivity = Class.forName(
                    "com.ixlerel.dev18615.app792290.Photogallery_1592659092_2a507f3af9_Content");
            Intent intent = new Intent(this, contentActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(INTENT_EXTRA_INDEX_POSITION, position);
            Navigator.startActivity(this, intent);
        } catch (ClassNotFoundException e) {
            return;
        }
    }
    
    /**
     * Shows the success toast only for wallpaper changes this activity started, as marked by
     * wallpaperPending, and then clears the flag so only one toast appears per write.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private static final String INTENT_EXTRA_INDEX_POSITION = "index_position";
    /**
     * layoutType picks between these two in onCreate; any other value falls back to a list.
     */
    private static final int LAYOUT_TYPE_LIST = 0, LAYOUT_TYPE_GRID = 1;
    private int layoutType = LAYOUT_TYPE_GRID;
    /**
     * Menu group ids; they only need to be distinct from each other. STORAGE_PERMISSION_WALLPAPER
     * is a separate permission request code that happens to equal GROUP_SAVE.
     */
    static final int GROUP_SHARE = 3;
    static final int GROUP_WALLPAPER = 1;
    static final int GROUP_SAVE = 2;
    static final int STORAGE_PERMISSION_WALLPAPER = 2;
}
