/*
 * Lists device images from MediaStore in a four-column grid and lets the user select and preview
 * them. It can also take a new photo with the camera, which then becomes the only selection.
 * initData sets up the adapter, then either asks for storage permissions or starts a background
 * query. getLocalMediaFolder groups images into per-bucket folders plus a combined folder at index
 * 0, and only that combined folder's items reach the adapter. Selection lives in SelectedManager,
 * which the preview screen shares. The next button reflects the selection count, and both it and
 * the camera path close the screen with RESULT_OK.
 */
package com.iflytek.jzapp.cloud.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.cloud.adapter.CloudSelectImgAdapter;
import com.iflytek.jzapp.cloud.entity.LocalMedia;
import com.iflytek.jzapp.cloud.entity.LocalMediaFolder;
import com.iflytek.jzapp.cloud.entity.MediaExtraInfo;
import com.iflytek.jzapp.cloud.manager.SelectedManager;
import com.iflytek.jzapp.cloud.utils.BitmapUtils;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.cloud.utils.PictureMediaScannerConnection;
import com.iflytek.jzapp.cloud.view.GridItemDecoration;
import com.iflytek.jzapp.databinding.ActivityCloudSelectImgBinding;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;
import com.iflytek.jzapp.utils.config.MediaUtils;
import com.iflytek.jzapp.utils.config.PictureFileUtils;
import com.iflytek.jzapp.utils.config.PictureMimeType;
import com.iflytek.jzapp.utils.config.PictureSelectionConfig;
import com.iflytek.jzapp.utils.config.SdkVersionUtils;
import com.iflytek.jzapp.utils.config.SelectMimeType;
import com.iflytek.jzapp.utils.config.SortUtils;
import com.iflytek.jzapp.utils.immersive.MediaStoreUtils;
import com.iflytek.jzapp.utils.immersive.ValueOf;
import com.iflytek.jzapp.utils.runtimepermissions.PermissionPageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CloudSelectImgActivity extends BaseActivity {
    public static final String COLUMN_BUCKET_ID = "bucket_id";
    public static final String COLUMN_BUCKET_DISPLAY_NAME = "bucket_display_name";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_COUNT = "count";
    public static final String COLUMN_ORIENTATION = "orientation";
    public static final String GROUP_BY_BUCKET_Id = " GROUP BY (bucket_id";
    /**
     * Newest-modified rows come first, so the first image kept for each folder is its most recent
     * one.
     */
    public static final String ORDER_BY = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";
    /**
     * The external Files table holds every media type; the MEDIA_TYPE condition in getSelection
     * narrows it to images.
     */
    public static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    /**
     * getLocalMediaFolder looks these columns up by position 0 to 11, so reordering this array
     * changes which column each value is read from.
     */
    public static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.ORIENTATION
    };
    public static final int MAX_SORT_SIZE = 60;
    /**
     * The clause starts with " AND", so it only works when appended after another condition. It
     * drops GIFs whose stored type is literally image/gif.
     */
    public static final String NOT_GIF = " AND (" + MediaStore.MediaColumns.MIME_TYPE + "!='image/gif')";
    /**
     * Launches the preview screen. Its callback closes this screen with RESULT_OK when the preview
     * returns RESULT_OK.
     */
    private ActivityResultLauncher<Intent> objectActivityResultLauncher;
    /**
     * Set when the preview opens and consumed once in onResume, so only the return from preview
     * redraws the grid.
     */
    private boolean refresh = false;
    /**
     * Assigned in initView; initData and initListener dereference it.
     */
    private ActivityCloudSelectImgBinding viewDataBinding;
    /**
     * Written by the background query thread and read on the UI thread by handleAllAlbumData and
     * onStartPreview. When any image passed the filters, index 0 is the combined folder.
     */
    private List<LocalMediaFolder> localMediaFolder;
    private CloudSelectImgAdapter adapter;
    /**
     * Taken from the shared singleton in initData unless already set. The camera methods read it,
     * so they depend on initData having run.
     */
    public PictureSelectionConfig config;
    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_cloud_select_img;
    }


    public String getSortOrder() {
        return ORDER_BY;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The contract passes the Intent through unchanged and reduces the outcome to RESULT_OK or
        // 0, discarding any returned data.
        objectActivityResultLauncher = registerForActivityResult(new ActivityResultContract<Intent, Integer>() {
            @NonNull
            @Override
            public Intent createIntent(@NonNull Context context, Intent input) {
                return input;
            }

            @Override
            public Integer parseResult(int resultCode, @Nullable Intent intent) {
                if (resultCode == RESULT_OK) {
                    return RESULT_OK;
                }
                return 0;
            }
        }, new ActivityResultCallback<Integer>() {
            @Override
            public void onActivityResult(Integer result) {
                if (result.intValue() == RESULT_OK) {
                    setResult(RESULT_OK);
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Keeps a config that was assigned before initData ran.
        if (config == null) {
            config = PictureSelectionConfig.getInstance();
        }
        adapter = new CloudSelectImgAdapter(getContext());
        adapter.setOnItemClickListener(new CloudSelectImgAdapter.OnImgItemClickListener() {
            @Override
            public void onItemClick(View mediaRecyclerView, int position, LocalMedia localMedia) {
                onStartPreview(position, false);
            }

            @Override
            public int onSelected(View view, int position, LocalMedia localMedia, int selectCount) {
                // The adapter passes the current selection count, and the button label and enabled
                // state follow it.
                refreshNextButton(selectCount);
                return 0;
            }

            @Override
            public void onItemLongClick(View mediaRecyclerView, int position) {

            }

            @Override
            public void openCameraClick() {
                // 0 is PackageManager.PERMISSION_GRANTED. Otherwise request code 102 is used, and
                // its result handler starts the capture once every result is granted.
                if (checkSelfPermission(Manifest.permission.CAMERA) == 0) {
                    startCameraImageCapture();
                } else {
                    requestPeermissionCamera();
                }
            }
        });
        // Change animations are turned off and then the animator is removed entirely. Both steps
        // happen only when an animator exists.
        RecyclerView.ItemAnimator itemAnimator = viewDataBinding.rcyView.getItemAnimator();
        if (itemAnimator != null) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            viewDataBinding.rcyView.setItemAnimator(null);
        }
        viewDataBinding.rcyView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        viewDataBinding.rcyView.setAdapter(adapter);
        viewDataBinding.rcyView.addItemDecoration(new GridItemDecoration(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_1), false));

        // Missing storage permissions go through request code 101, whose grant path starts the
        // same query.
        if (!isPermission()) {
            requestPermission();
        } else {
            GetImagesPath();
        }
    }

    /**
     * A count of 3 enables the button and appends "(3)" to its label; 0 or less disables it and
     * shows the bare label.
     */
    private void refreshNextButton(int selectCount) {
        if (selectCount > 0) {
            viewDataBinding.tvNext.setEnabled(true);
            viewDataBinding.tvNext.setText("下一步" + "(" + selectCount + ")");
        } else {
            viewDataBinding.tvNext.setEnabled(false);
            viewDataBinding.tvNext.setText("下一步");

        }
    }

    private void requestPeermissionCamera() {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, 102);
    }


    public String getSelection() {
        // Produces, for example, "media_type=? AND (mime_type!='image/gif') AND 0 <= _size and
        // _size <= 9223372036854775807". The single placeholder is bound by getSelectionArgs.
        return getSelectionArgsForImageMediaCondition(getFileSizeCondition(), getQueryMimeCondition());
    }

    public String getQueryMimeCondition() {
        ArrayList selectionArgs = new ArrayList<>();
        new HashSet<>(selectionArgs).iterator();
        return NOT_GIF;
    }

    /**
     * The format yields "0 <= _size and _size <= 9223372036854775807". Rows with a negative or
     * NULL size fail the comparison and are excluded by the query. Locale.CHINA fixes how the
     * digits are formatted.
     */
    public String getFileSizeCondition() {
        long minSize = 0;
        return String.format(Locale.CHINA, "%d <%s " + MediaStore.MediaColumns.SIZE + " and " + MediaStore.MediaColumns.SIZE + " <= %d", Long.valueOf(minSize), "=", Long.MAX_VALUE);
    }

    /**
     * Binds the one "?" in the selection. 1 is MediaStore's MEDIA_TYPE_IMAGE value, so only image
     * rows match.
     */
    public String[] getSelectionArgs() {
        return new String[]{String.valueOf(1)};

    }

    private static String getSelectionArgsForImageMediaCondition(String fileSizeCondition, String queryMimeCondition) {
        // Exactly one placeholder is placed here, so the argument array must hold exactly one
        // value.
        return MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + queryMimeCondition + " AND " + fileSizeCondition;
    }

    /**
     * Runs on a worker thread. A null or empty cursor yields an empty list. Any exception is
     * printed, the folders built so far are returned, and the cursor is closed in finally.
     */
    private List<LocalMediaFolder> getLocalMediaFolder() {
        List<LocalMediaFolder> localMediaFolder = new ArrayList<>();
        Context context = getContext();
        Cursor cursor = context.getContentResolver().query(QUERY_URI, PROJECTION, getSelection(), getSelectionArgs(), getSortOrder());
        try {
            if (cursor != null) {
                LocalMediaFolder localMediaFolderAll = new LocalMediaFolder();
                ArrayList<LocalMedia> arrayList = new ArrayList<>();
                if (cursor.getCount() > 0) {
                    // getColumnIndexOrThrow throws if a column is absent; the catch below then
                    // returns whatever was collected.
                    int idColumn = cursor.getColumnIndexOrThrow(PROJECTION[0]);
                    int dataColumn = cursor.getColumnIndexOrThrow(PROJECTION[1]);
                    int mimeTypeColumn = cursor.getColumnIndexOrThrow(PROJECTION[2]);
                    int widthColumn = cursor.getColumnIndexOrThrow(PROJECTION[3]);
                    int heightColumn = cursor.getColumnIndexOrThrow(PROJECTION[4]);
                    int durationColumn = cursor.getColumnIndexOrThrow(PROJECTION[5]);
                    int sizeColumn = cursor.getColumnIndexOrThrow(PROJECTION[6]);
                    int bucketNameColumn = cursor.getColumnIndexOrThrow(PROJECTION[7]);
                    int displayNameColumn = cursor.getColumnIndexOrThrow(PROJECTION[8]);
                    int bucketIdColumn = cursor.getColumnIndexOrThrow(PROJECTION[9]);
                    int dateAddedColumn = cursor.getColumnIndexOrThrow(PROJECTION[10]);
                    int orientationColumn = cursor.getColumnIndexOrThrow(PROJECTION[11]);
                    // The count check guarantees at least one row, so the do-while can read before
                    // advancing.
                    cursor.moveToFirst();
                    do {
                        long id = cursor.getLong(idColumn);
                        String mimeType = cursor.getString(mimeTypeColumn);
                        // An empty MIME type is treated as JPEG so the string checks below never
                        // see null.
                        if (TextUtils.isEmpty(mimeType)) {
                            mimeType = PictureMimeType.ofJPEG();
                        }
                        String dataPath = cursor.getString(dataColumn);
                        // On Android Q and later the item is addressed by a content URI built from
                        // its id; earlier versions use the raw DATA path.
                        String realPathUri = SdkVersionUtils.isQ() ? MediaUtils.getRealPathUri(id, mimeType) : dataPath;
                        boolean wildcardType = mimeType.endsWith("image/*");
                        if (wildcardType) {
                            // a wildcard type is resolved from the file path
                            mimeType = MediaUtils.getMimeTypeFromMediaUrl(dataPath);
                        }
                        // Skips GIFs that were only revealed by that path lookup (the query
                        // filtered literal image/gif only), types still unresolved, WebP and BMP.
                        boolean skip = (wildcardType && PictureMimeType.isHasGif(mimeType)) || mimeType.endsWith("image/*") || mimeType.startsWith(PictureMimeType.ofWEBP()) || PictureMimeType.isHasBmp(mimeType);
                        if (!skip) {
                            int width = cursor.getInt(widthColumn);
                            int height = cursor.getInt(heightColumn);
                            int orientation = cursor.getInt(orientationColumn);
                            // A rotation of 90 or 270 means the stored dimensions are sideways, so
                            // they are swapped. For example, 4000x3000 at 90 becomes width 3000
                            // and height 4000.
                            if (orientation == 90 || orientation == 270) {
                                width = cursor.getInt(heightColumn);
                                height = cursor.getInt(widthColumn);
                            }
                            long duration = cursor.getLong(durationColumn);
                            long size = cursor.getLong(sizeColumn);
                            String bucketName = cursor.getString(bucketNameColumn);
                            String displayName = cursor.getString(displayNameColumn);
                            long bucketId = cursor.getLong(bucketIdColumn);
                            // Falls back to the file name taken from the path.
                            if (TextUtils.isEmpty(displayName)) {
                                displayName = PictureMimeType.getUrlToFileName(dataPath);
                            }
                            // Keeps files of unknown size (0 or below) or of at least 1024 bytes.
                            // A 500-byte file is dropped; a file reported as 0 bytes is kept.
                            if (size <= 0 || size >= 1024) {
                                LocalMedia parseLocalMedia = LocalMedia.parseLocalMedia(id, realPathUri, dataPath, displayName, bucketName, duration, SelectMimeType.ofImage(), mimeType, width, height, size, bucketId, cursor.getLong(dateAddedColumn));
                                // Folders are matched by bucket display name, not bucket id, so
                                // two buckets with the same name merge into one folder.
                                LocalMediaFolder imageFolder = getImageFolder(realPathUri, mimeType, bucketName, localMediaFolder);
                                imageFolder.setBucketId(parseLocalMedia.getBucketId());
                                imageFolder.getData().add(parseLocalMedia);
                                // The per-folder count and the combined folder's count are kept in
                                // step, one increment per kept image.
                                imageFolder.setFolderTotalNum(imageFolder.getFolderTotalNum() + 1);
                                imageFolder.setBucketId(parseLocalMedia.getBucketId());
                                arrayList.add(parseLocalMedia);
                                localMediaFolderAll.setFolderTotalNum(localMediaFolderAll.getFolderTotalNum() + 1);
                            }
                        }
                    }
                    while (cursor.moveToNext());
                    // Sorting happens before the combined folder is inserted, so it always stays
                    // at index 0. If no image was kept, no folder was created and the list stays
                    // empty.
                    if (arrayList.size() > 0) {
                        SortUtils.sortFolder(localMediaFolder);
                        localMediaFolder.add(0, localMediaFolderAll);
                        localMediaFolderAll.setFirstImagePath(arrayList.get(0).getPath());
                        localMediaFolderAll.setFirstMimeType(arrayList.get(0).getMimeType());
                        localMediaFolderAll.setFolderName("相机胶卷");
                        // -1 marks the combined folder; onStartPreview passes this id to the
                        // preview screen.
                        localMediaFolderAll.setBucketId(-1L);
                        localMediaFolderAll.setData(arrayList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return localMediaFolder;
    }

    /**
     * Linear search by name, creating and appending a folder on a miss. An empty or null name
     * never matches, so each such image gets a new single-item folder. The first path and MIME
     * type are set only at creation.
     */
    private LocalMediaFolder getImageFolder(String firstImagePath, String mimeType, String folderName, List<LocalMediaFolder> imageFolders) {
        LocalMediaFolder imageFolder;
        Iterator<LocalMediaFolder> it = imageFolders.iterator();
        while (true) {
            if (it.hasNext()) {
                LocalMediaFolder file = it.next();
                String name = file.getFolderName();
                if (!TextUtils.isEmpty(name) && TextUtils.equals(name, folderName)) {
                    imageFolder = file;
                    break;
                }
            } else {
                imageFolder = null;
                break;
            }
        }
        if (imageFolder != null) {
            return imageFolder;
        }
        LocalMediaFolder newFolder = new LocalMediaFolder();
        newFolder.setFolderName(folderName);
        newFolder.setFirstImagePath(firstImagePath);
        newFolder.setFirstMimeType(mimeType);
        imageFolders.add(newFolder);
        return newFolder;
    }

    @Override
    public void initView() {
        getTitleBar().setTitle("选择图片");
        viewDataBinding = (ActivityCloudSelectImgBinding) getViewDataBinding();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview screen may have changed SelectedManager, so the whole grid is redrawn and
        // the button label is recomputed from the shared count.
        if (refresh) {
            adapter.notifyDataSetChanged();
            if (SelectedManager.getSelectCount() > 0) {
                viewDataBinding.tvNext.setEnabled(true);
                viewDataBinding.tvNext.setText("下一步" + "(" + SelectedManager.getSelectCount() + ")");
            } else {
                viewDataBinding.tvNext.setEnabled(false);
                viewDataBinding.tvNext.setText("下一步");
            }
            refresh = false;
        }
    }

    /**
     * Both write and read storage must be granted; 0 is PERMISSION_GRANTED.
     */
    private boolean isPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0 && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == 0;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Counts granted results. The camera branch below reuses it from 0.
        int i = 0;
        if (requestCode == 101) {
            int length = grantResults.length;
            for (int i2 = 0; i2 < length; i2++) {
                // The first denial ends handling. The settings dialog appears only when the system
                // would not show a rationale for one of the two permissions; otherwise the method
                // returns silently and the grid stays empty.
                if (grantResults[i2] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissonsDenyFinish();
                        return;
                    }
                    return;
                }
                i++;
            }
            // Queries only when every result was granted. An empty result array also passes,
            // because 0 equals the length 0.
            if ((i == grantResults.length ? 1 : 0) != 0) {
                GetImagesPath();
                return;
            }
            return;
        }
        // Mirrors the storage branch for the camera. The permission counter advances with i, and
        // capture starts only when all results are granted.
        if (requestCode == 102) {
            int length = grantResults.length;
            int permission = 0;
            while (i < length) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        showPermissonsDenyFinish();
                        return;
                    }
                    return;
                }
                i++;
                permission++;
            }
            if ((permission == grantResults.length ? 1 : 0) != 0) {
                startCameraImageCapture();
            }
        }
    }

    /**
     * Offers to open the app's permission settings. Cancel does nothing and leaves the screen
     * open.
     */
    private void showPermissonsDenyFinish() {
        CommonTipChoiceDialog commonTipChoiceDialog = new CommonTipChoiceDialog();
        commonTipChoiceDialog.setText("您已禁止APP获取相册读取权限，现在是否去设置？", "去设置", "取消");
        commonTipChoiceDialog.setOnCancleListener(new CommonTipChoiceDialog.OnCancleListener() {
            @Override
            public void onClick() {
            }
        });
        commonTipChoiceDialog.setOnButtonListener(new CommonTipChoiceDialog.OnButtonListener() {
            @Override
            public void onClick() {
                goIntentSetting();
            }
        });
        commonTipChoiceDialog.show(getSupportFragmentManager());
    }


    private void goIntentSetting() {
        PermissionPageUtils permissionCheckUtils = new PermissionPageUtils(this);
        permissionCheckUtils.jumpPermissionPage();
    }

    public void GetImagesPath() {
        queryImageData();
    }

    /**
     * Each call creates its own single-thread executor. shutdown lets the submitted task finish
     * and then ends the thread. The result is stored in the field and handed to the UI thread.
     */
    private void queryImageData() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                localMediaFolder = getLocalMediaFolder();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAllAlbumData(localMediaFolder);
                    }
                });
            }
        });
        executor.shutdown();
    }

    private void handleAllAlbumData(List<LocalMediaFolder> folderList) {
        // The activity may have closed while the query ran.
        if (isDestroyOrFinishing()) {
            return;
        }
        // Only the combined folder at index 0 is shown. An empty list leaves the adapter
        // untouched.
        if (folderList.size() > 0) {
            LocalMediaFolder folder = folderList.get(0);
            setAdapterData(folder.getData());
        }
    }

    private void setAdapterData(ArrayList<LocalMedia> selectedData) {
        setAdapterDataComplete(selectedData);
    }

    private void setAdapterDataComplete(ArrayList<LocalMedia> selectedData) {
        adapter.onRefreshData(selectedData);
    }

    /**
     * Nothing is launched when no app handles image capture or when no output URI could be
     * created. Request code 909 is matched in onActivityResult.
     */
    public void startCameraImageCapture() {
        if (isDestroyOrFinishing()) {
            return;
        }
        Dot.getInstance().insertImageCamera();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            Uri createCameraOutImageUri = MediaStoreUtils.createCameraOutImageUri(getContext(), config);
            if (createCameraOutImageUri != null) {
                boolean isCameraAroundState = config.isCameraAroundState;
                // The camera writes the full image to this URI. dispatchHandleCamera reads the URI
                // back from the result intent if it carries one, otherwise it relies on
                // config.cameraPath.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraOutImageUri);
                startActivityForResult(intent, 909);
            }
        }
    }

    @Override
    public void initListener() {
        viewDataBinding.tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the result before closing so the caller sees RESULT_OK. The selection count
                // is passed to Dot first.
                setResult(RESULT_OK);
                Dot.getInstance().insertImagePhotos(SelectedManager.getSelectCount());
                onBackPressed();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data may be null here; getOutputPath returns null for it.
        if (resultCode == RESULT_OK && requestCode == 909) {
            dispatchHandleCamera(data);
        }
    }

    public String getOutputPath(Intent data) {
        if (data == null) {
            return null;
        }
        Uri mImageUri = (Uri) data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (mImageUri == null) {
            return null;
        }
        return PictureMimeType.isContent(mImageUri.toString()) ? mImageUri.toString() : mImageUri.getPath();
    }

    /**
     * buildLocalMedia reads the file and may rotate it, so it runs on a new thread; the UI work is
     * posted back. The early returns leave the screen open without setting a result.
     */
    private void dispatchHandleCamera(Intent data) {
        Thread thread = new Thread(new Runnable() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void run() {
                String path = getOutputPath(data);
                if (!TextUtils.isEmpty(path)) {
                    // A non-empty returned path replaces the stored one; otherwise the earlier
                    // config.cameraPath is used.
                    config.cameraPath = path;
                }
                if (TextUtils.isEmpty(config.cameraPath)) {
                    return;
                }
                int mimeType = config.chooseMode;
                SelectMimeType.ofAudio();
                LocalMedia localMedia = buildLocalMedia(config.cameraPath);
                if (localMedia == null) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onScannerScanFile(localMedia);
                        dispatchCameraMediaResult(localMedia);
                        setResult(RESULT_OK);
                        onBackPressed();
                    }
                });
            }
        });
        thread.start();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public LocalMedia buildLocalMedia(String cameraPath) {
        if (isDestroyOrFinishing()) {
            return null;
        }
        String mimeType;
        File file;
        long j;
        long mediaId = 0;
        if (PictureMimeType.isContent(cameraPath)) {
            Uri parse = Uri.parse(cameraPath);
            String path = PictureFileUtils.getPath(getContext(), parse);
            File resolvedFile = new File(path);
            String mimeTypeFromMediaUrl = MediaUtils.getMimeTypeFromMediaUrl(resolvedFile.getAbsolutePath());
            if (PictureFileUtils.isMediaDocument(parse)) {
                String documentId = DocumentsContract.getDocumentId(parse);
                if (!TextUtils.isEmpty(documentId)) {
                    // Media document ids have the form "type:number", and the part after the colon
                    // becomes the id. For example "image:42" gives 42, while an id with no colon
                    // gives 0.
                    String[] split = documentId.split(":");
                    if (split.length > 1) {
                        j = ValueOf.toLong(split[1]);
                    } else {
                        j = 0;
                    }
                    file = resolvedFile;
                    mediaId = j;
                } else {
                    file = resolvedFile;
                }
            } else if (PictureFileUtils.isDownloadsDocument(parse)) {
                // Downloads document ids are parsed whole as the numeric id.
                mediaId = ValueOf.toLong(DocumentsContract.getDocumentId(parse));
                file = resolvedFile;
            } else {
                // For other content URIs the last path segment is parsed as the id, so
                // ".../media/57" gives 57. The offset is 0 only when there is no slash, and the
                // current time is used then.
                int lastIndexOf = cameraPath.lastIndexOf("/") + 1;
                mediaId = lastIndexOf > 0 ? ValueOf.toLong(cameraPath.substring(lastIndexOf)) : System.currentTimeMillis();
                file = resolvedFile;
            }
            // j is reused here as the bucket id, taken from the sound or camera bucket generator
            // depending on the MIME type.
            j = PictureMimeType.isHasAudio(mimeTypeFromMediaUrl) ? MediaUtils.generateSoundsBucketId(getContext(), file, "") : MediaUtils.generateCameraBucketId(getContext(), file, "");
            mimeType = mimeTypeFromMediaUrl;
        } else {
            File cameraFile = new File(cameraPath);
            mimeType = MediaUtils.getMimeTypeFromMediaUrl(cameraFile.getAbsolutePath());
            // Plain file paths have no media id, so the current time in milliseconds is used.
            mediaId = System.currentTimeMillis();
            file = cameraFile;
            j = PictureMimeType.isHasAudio(mimeType) ? MediaUtils.generateSoundsBucketId(getContext(), cameraFile, "") : MediaUtils.generateCameraBucketId(getContext(), cameraFile, "");
        }
        if (PictureMimeType.isHasImage(mimeType) && config.isCameraRotateImage) {
            BitmapUtils.rotateImage(getContext(), cameraPath);
        }
        MediaExtraInfo imageSize = MediaUtils.getImageSize(getContext(), cameraPath);
        String generateCameraFolderName = MediaUtils.generateCameraFolderName(file.getAbsolutePath());
        // Size and modification time come from the file, with milliseconds divided by 1000 to give
        // seconds. The media type is always image.
        LocalMedia parseLocalMedia = LocalMedia.parseLocalMedia(mediaId, cameraPath, file.getAbsolutePath(), file.getName(), generateCameraFolderName, imageSize.getDuration(), SelectMimeType.ofImage(), mimeType, imageSize.getWidth(), imageSize.getHeight(), file.length(), j, file.lastModified() / 1000);
        if (SdkVersionUtils.isQ()) {
            // On Q and later, only plain file paths are recorded as a sandbox path; content URIs
            // get null.
            parseLocalMedia.setSandboxPath(PictureMimeType.isContent(cameraPath) ? null : cameraPath);
        }
        return parseLocalMedia;
    }

    /**
     * On Q and later, a scanner connection is created only for a video saved under a content URI.
     * Earlier versions create one for every capture, and for images also remove the last DCIM
     * entry in the same folder when one is found (id other than -1).
     */
    private void onScannerScanFile(LocalMedia media) {
        if (isDestroyOrFinishing()) {
            return;
        }
        if (SdkVersionUtils.isQ()) {
            if (PictureMimeType.isHasVideo(media.getMimeType()) && PictureMimeType.isContent(config.cameraPath)) {
                PictureMediaScannerConnection pictureMediaScannerConnection = new PictureMediaScannerConnection(getContext(), media.getRealPath());
            }
        } else {
            String path = PictureMimeType.isContent(config.cameraPath) ? media.getRealPath() : config.cameraPath;
            PictureMediaScannerConnection pictureMediaScannerConnection2 = new PictureMediaScannerConnection(getContext(), path);
            if (PictureMimeType.isHasImage(media.getMimeType())) {
                int dCIMLastImageId = MediaUtils.getDCIMLastImageId(getContext(), new File(path).getParent());
                if (dCIMLastImageId != -1) {
                    MediaUtils.removeMedia(getContext(), dCIMLastImageId);
                }
            }
        }
    }

    /**
     * Returns 1 after removing an item and 9 when nine items are already selected, leaving the
     * list unchanged. Otherwise it returns 0 after adding the item and numbering it by its 1-based
     * position, so adding to three selected items sets num to 4.
     */
    public int confirmSelect(LocalMedia media, boolean isSelected) {
        List<LocalMedia> selectedResult = SelectedManager.getSelectedResult();
        if (isSelected) {
            selectedResult.remove(media);
            return 1;
        } else if (selectedResult.size() == 9) {
            return 9;
        } else {
            selectedResult.add(media);
            media.setNum(selectedResult.size());
            return 0;
        }
    }

    /**
     * Copies the grid items into SelectedManager for the preview screen and sets refresh so
     * onResume redraws on return. It reads folder 0's bucket id, which is -1 for the combined
     * folder; the grid only has items when that folder exists.
     */
    private void onStartPreview(int position, boolean lastAll) {
        if (isDestroyOrFinishing()) {
            return;
        }
        List<LocalMedia> arrayList = new ArrayList<>(adapter.getItems());
        int lastIndex = adapter.getItemCount() - 1;
        long bucketId = localMediaFolder.get(0).getBucketId();
        if (isDestroyOrFinishing()) {
            return;
        }
        refresh = true;
        SelectedManager.addAllLocalMedia(arrayList);
        PictureSelectorPreviewActivity.setInternalPreviewData(objectActivityResultLauncher, getContext(), lastAll, "", true, position, lastIndex, 1, bucketId);
    }

    public void dispatchCameraMediaResult(LocalMedia media) {
        // The new photo goes to the front of the adapter's list. The previous selection is
        // cleared, so the photo becomes the only selected item.
        adapter.getItems().add(0, media);
        SelectedManager.clearSelectResult();
        int confirmSelect = confirmSelect(media, false);
        // After clearing, the add always succeeds and returns 0, so the button shows a count of 1.
        if (confirmSelect == 0) {
            refreshNextButton(SelectedManager.getSelectCount());
        }
        adapter.notifyItemInserted(1);
        adapter.notifyItemRangeChanged(1, adapter.getItems().size());
        boolean isOnlySandboxDir = config.isOnlySandboxDir;
    }

    @Override
    public void onParseIntent() {
    }
}
