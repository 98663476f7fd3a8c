package com.iflytek.jzapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.jzapp.main.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import devices.Band;
import devices.recorder.SrRecorder;

/**
 * The host's part of a start, not a test (surefire's default includes skip it): Robolectric creates
 * MyApplication, the manifest's application (named in @Config because the tests' properties give
 * them a subclass), and runs its onCreate; this starts the launcher activity, runs the
 * main looper forward and follows each activity the app starts (a launch of a running singleTask
 * activity goes to it through onNewIntent), printing every screen (name, visible texts, dialogs on
 * top) and writing its picture to target/screens/. It stops when the app starts
 * nothing more, i.e. it waits for the user. Asked with -Djzapp.band=FOLDER and
 * -Djzapp.recorder=SETTINGS[,SETTINGS...], it first puts the band and the recorder stand-ins (stubs/devices) in
 * the phone's reach; it taps nothing.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi", application = MyApplication.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName() + " (onCreate ran)");
        // the band and the recorder stand-ins, in the phone's reach when asked for
        if (System.getProperty("jzapp.band") != null) {
            Band band = new Band(new File(System.getProperty("jzapp.band")));
            System.out.println("band in reach: " + band.name + " " + band.address);
        }
        for (String settings : System.getProperty("jzapp.recorder", "").split(",")) {
            if (!settings.isEmpty()) {
                SrRecorder recorder = new SrRecorder(SrRecorder.settings(settings));
                System.out.println("recorder in reach: " + recorder.device.getName() + " " + recorder.device.getAddress());
            }
        }
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        Map<String, ActivityController<? extends Activity>> singleTask = new HashMap<>();
        for (int screen = 1; next != null && screen <= 10; screen++) {
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // a launch of a running activity that the manifest makes singleTask goes to it, as the system does
            ActivityController<? extends Activity> running = singleTask.get(type.getName());
            Activity activity;
            if (running != null && !running.get().isFinishing()) {
                activity = running.newIntent(next).get();
            } else {
                ActivityController<? extends Activity> started = Robolectric.buildActivity(type, next).setup();
                if (app.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                    singleTask.put(type.getName(), started);
                }
                activity = started.get();
            }
            next = null;
            for (int step = 0; step < 20 && next == null; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                next = shadowOf(app).getNextStartedActivity();
            }
            System.out.println("== screen " + screen + ": " + type.getName());
            print("texts", activity.getWindow().getDecorView());
            Bitmap picture = draw(activity.getWindow().getDecorView(), null);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    View root = dialog.getWindow().getDecorView();
                    print("dialog " + dialog.getClass().getSimpleName(), root);
                    picture = draw(root, picture);
                }
            }
            File file = new File(dir, screen + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + file.getPath());
        }
        System.out.println(next == null ? "== the app waits for the user" : "== stopped after 10 screens");
    }

    private static void print(String label, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("   " + label + ": " + texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the window's view; a dialog is drawn over the screen, centred, on a dimmed background. */
    private static Bitmap draw(View root, Bitmap under) {
        int width = under == null ? root.getWidth() : under.getWidth();
        if (root.getWidth() == 0 || under != null) {
            int height = under == null ? 1440 : under.getHeight();
            root.measure(View.MeasureSpec.makeMeasureSpec(width == 0 ? 720 : width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        if (under == null) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            return bitmap;
        }
        Canvas canvas = new Canvas(under);
        canvas.drawColor(Color.argb(120, 0, 0, 0));
        canvas.translate((under.getWidth() - root.getWidth()) / 2f, (under.getHeight() - root.getHeight()) / 2f);
        root.draw(canvas);
        return under;
    }
}
