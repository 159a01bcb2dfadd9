/*
 * Walks the chain of activities the app starts on launch, at most ten hops, building each one
 * through Robolectric's full setup. After each start it idles the main looper and polls up to 50
 * times, 100 ms apart (about five seconds), for the next started intent. A hop that starts nothing
 * ends the walk, and its activity is the one reported. print walks the visible view tree depth
 * first with two more spaces of indent per level, and the decor view is drawn into a bitmap of its
 * laid-out size.
 */
package com.seltavel.chatty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would: resolves the launcher activity from the manifest, starts it, follows each
 * activity it starts, then prints the screen it ends on and writes target/screenshots/launch.png.
 * Run with `mvn -q test-compile exec:java` (not a surefire test: its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        for (int step = 0; intent != null && step < 10; step++) {
            System.out.println("start " + intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Cleared so the polling below ends only on an intent started by the activity just
            // built; if that activity starts none, the outer loop stops.
            intent = null;
            for (int i = 0; i < 50 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (intent == null) {
                    Thread.sleep(100);
                }
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("screen " + activity.getClass().getName());
        print(root, "");
        // On the configured 360x640dp xhdpi screen, whose scale factor is 2, a full-window decor
        // view gives a 720x1280 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/launch.png");
        // Creates target/screenshots on a first run, since FileOutputStream cannot create missing
        // directories.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + file.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // Gone or invisible views and their whole subtrees are left out, so the dump lists only
        // what is drawn.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            // Ids at or below zero, View.NO_ID among them, get no name; a positive id made at run
            // time makes the name lookup throw, which is caught below.
            id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException notAResource) {
            // an id made at run time names no resource
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
