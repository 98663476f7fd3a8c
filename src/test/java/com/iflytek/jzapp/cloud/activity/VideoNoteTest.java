/*
 * Robolectric tests for saving the video of CloudDetailVideoActivity. setUp registers the Gallery
 * provider under MediaStore's authority and grants storage permissions, so the row the save
 * inserts is kept in Gallery.row and its bytes go to the file at that row's DATA path. Each test
 * mounts the page, answers callJsDocInfo with a detail whose video insert points at a URL, and
 * clicks the button with the edit id, which starts the download and save on this screen. The tests
 * check the download request, the stored name and bytes, the thread that inserted the row, the
 * toast, and the order of the download states in the view model.
 */
package com.iflytek.jzapp.cloud.activity;

import static com.iflytek.jzapp.cloud.activity.OpenAudioNoteTest.answer;
import static com.iflytek.jzapp.cloud.activity.OpenAudioNoteTest.open;
import static com.iflytek.jzapp.cloud.activity.OpenAudioNoteTest.page;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.CloudServer;
import com.iflytek.jzapp.cloud.ExampleCloud;
import com.iflytek.jzapp.cloud.vm.CloudDetailBaseViewModel;
import com.iflytek.jzapp.testing.FakeBand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

/**
 * A video note (scene "3") shows the bundled H5 page with the video and its transcript; the
 * save button of its action bar downloads the video named in the detail and stores it in the
 * gallery. The gallery is a stand-in for the phone's file-path media store the code writes to
 * (Robolectric's own media provider is the scoped one that refuses "_data").
 */
@RunWith(RobolectricTestRunner.class)
public class VideoNoteTest {

    /**
     * Serves /files/v.mp4 and records the request made for it.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer();
        // The provider is attached with MediaStore's authority and then registered, so the app's
        // MediaStore calls reach Gallery.
        Gallery gallery = new Gallery();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        gallery.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery);
        // Granted before the activity is built; the save writes under the public DCIM directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        cloud.shutdown();
    }

    @Test
    public void videoLoadsInTheEditorAndIsSavedToTheGallery() throws Exception {
        Activity activity = Robolectric.buildActivity(CloudDetailVideoActivity.class, open(CloudDetailVideoActivity.class, "3")).setup().get();
        CloudServer.settle();
        DWebView web = activity.findViewById(R.id.webView);
        assertEquals("file:///android_asset/dist/index.html", shadowOf(web).getLastLoadedUrl());
        page(web, "sendJsMounted", "\"mounted\"");
        // The answered detail names the file 培训.mp4 and points its video insert at the mock
        // server.
        answer(web, "callJsDocInfo", "{\"code\":1,\"data\":{\"val\":{\"projectId\":\"11\",\"fileName\":\"培训\","
                + "\"originalName\":\"培训.mp4\",\"data\":[{\"insert\":{\"video\":\"" + cloud.server.url("/files/v.mp4") + "\"}}]}}}");

        // On this screen the button with the edit id starts the download and save.
        activity.findViewById(R.id.ib_cloud_detail_edit).performClick();
        CloudServer.settle();
        // The first settle lets the download request reach the server; the second lets the copy
        // and the insert finish.
        assertNotNull(cloud.last("/files/v.mp4"));
        CloudServer.settle();
        assertEquals("培训.mp4", Gallery.row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // The DATA path goes to DCIM/Camera and uses the original name unchanged, because no file
        // of that name exists yet.
        assertTrue(Gallery.row.getAsString(MediaStore.MediaColumns.DATA).endsWith("DCIM/Camera/培训.mp4"));
        // The insert is recorded on a thread other than the main looper's thread.
        assertNotSame("copied off the main thread", Looper.getMainLooper().getThread(), Gallery.thread);
        assertEquals("已保存至手机", OpenAudioNoteTest.toast());
    }

    @Test
    public void aVideoNamedWithoutATypeIsSavedBesideItsNamesake() throws Exception {
        Activity activity = Robolectric.buildActivity(CloudDetailVideoActivity.class, open(CloudDetailVideoActivity.class, "3")).setup().get();
        CloudServer.settle();
        DWebView web = activity.findViewById(R.id.webView);
        page(web, "sendJsMounted", "\"mounted\"");
        answer(web, "callJsDocInfo", "{\"code\":1,\"data\":{\"val\":{\"projectId\":\"11\",\"fileName\":\"培训\","
                + "\"originalName\":\"培训\",\"data\":[{\"insert\":{\"video\":\"" + cloud.server.url("/files/v.mp4") + "\"}}]}}}");

        // the original name has no type, and the gallery already has a file of that name
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        // A one-byte file already holds the name, so the save has to pick another one; with no
        // type the suffix goes at the end, 培训 becomes 培训(1).
        Files.write(new File(camera, "培训").toPath(), new byte[1]);
        activity.findViewById(R.id.ib_cloud_detail_edit).performClick();
        CloudServer.settle();
        assertNotNull(cloud.last("/files/v.mp4"));
        CloudServer.settle();
        assertEquals("培训(1)", Gallery.row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("已保存至手机", OpenAudioNoteTest.toast());
    }

    @Test
    public void theExamplesVideoIsTheOneItsPageGets() throws Exception {
        ExampleCloud example = new ExampleCloud();
        Intent intent = example.open(CloudDetailVideoActivity.class, "新品演示");
        Activity activity = Robolectric.buildActivity(CloudDetailVideoActivity.class, intent).setup().get();
        CloudServer.settle();
        DWebView web = activity.findViewById(R.id.webView);
        page(web, "sendJsMounted", "\"mounted\"");
        answer(web, "callJsDocInfo", example.docInfo(intent));

        // saved, the video the detail names is the example's, with its type; the gallery already has a copy
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        // The name with its type already exists, so the expected name puts the suffix before the
        // type: 新品演示.mp4 becomes 新品演示(1).mp4.
        Files.write(new File(camera, "新品演示.mp4").toPath(), new byte[1]);
        activity.findViewById(R.id.ib_cloud_detail_edit).performClick();
        // The expected bytes are read from the example files, with the path relative to the
        // working directory.
        byte[] video = Files.readAllBytes(Paths.get("stubs/server/example/files/product-demo.mp4"));
        File saved = new File(camera, "新品演示(1).mp4");
        // Gallery.row is static and can still hold a row from an earlier test, so the wait also
        // matches the display name and the saved file's length.
        FakeBand.until(() -> Gallery.row != null && saved.length() == video.length
                && "新品演示(1).mp4".equals(Gallery.row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)), 30);
        // The saved copy matches the example video byte for byte.
        assertArrayEquals(video, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void theDownloadsOutcomeReachesTheScreenBeforeItsEnd() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(CloudDetailVideoActivity.class, open(CloudDetailVideoActivity.class, "3")).setup().get();
        CloudServer.settle();
        DWebView web = activity.findViewById(R.id.webView);
        page(web, "sendJsMounted", "\"mounted\"");
        answer(web, "callJsDocInfo", "{\"code\":1,\"data\":{\"val\":{\"projectId\":\"11\",\"fileName\":\"培训\","
                + "\"originalName\":\"培训.mp4\",\"data\":[{\"insert\":{\"video\":\"" + cloud.server.url("/files/v.mp4") + "\"}}]}}}");
        List<Integer> states = new ArrayList<>();
        // The observer is registered before the click, so it collects every state the download
        // posts, in order.
        new ViewModelProvider(activity).get(CloudDetailBaseViewModel.class).videoDownLoadState.observe(activity, states::add);

        activity.findViewById(R.id.ib_cloud_detail_edit).performClick();
        CloudServer.settle();
        CloudServer.settle();
        // Success has to appear somewhere in the list, and finish has to be the last state, so the
        // outcome reaches the screen before the end.
        assertTrue(states.toString(), states.contains(CloudDetailBaseViewModel.VIDEO_SUCCESS));
        assertEquals(CloudDetailBaseViewModel.VIDEO_FINISH, (int) states.get(states.size() - 1));
    }

    /** The phone's media store: keeps the row inserted (Robolectric hands the bytes to no provider). */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so it keeps the last inserted row across tests. It is a copy of the caller's
         * values, so later changes to those values do not alter it.
         */
        static ContentValues row;
        /**
         * The thread that made the last insert, used to check where the copy ran.
         */
        static Thread thread;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            row = new ContentValues(values);
            thread = Thread.currentThread();
            // Every insert gets id 1 appended to the given uri.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The file comes from the DATA path of the last insert, whatever the uri, so insert
            // must run before openFile.
            File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
            // Creates the parent directories, so a missing DCIM/Camera folder does not stop the
            // open.
            file.getParentFile().mkdirs();
            // The mode string from the caller is converted to file descriptor flags for that path.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Reports one row changed without storing anything.
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // No rows are ever returned.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports video/mp4.
            return "video/mp4";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Reports that nothing was deleted.
            return 0;
        }
    }
}
