/*
 * main runs the Program test through JUnit, prints any failure traces and exits with 0 on success
 * and 1 otherwise. The test starts LocalServer, prepares the device with TestSupport.setUpDevice,
 * and finds the launcher by asking the package manager for MAIN/LAUNCHER activities in the app's
 * package. It builds that activity, advances the main looper until the launcher starts another
 * activity, and builds that one too. Finally it creates KeyboardService, starts it on a plain text
 * field and lays out its input view at screen width.
 */
package lk.bhasha.helakuru.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import localserver.LocalServer;
import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program under Robolectric, as Android would: the local server that stands in for the
 * app's servers, the application, the activity the manifest names as launcher and the screen it
 * opens (the setup wizard on a first start, the dashboard after that), then the keyboard on a text
 * field. A screenshot of each goes to target/screens/.
 */
public class Start {

    public static void main(String[] args) {
        // This lets the run start as a plain Java program, with the exit code telling the caller
        // whether the test passed.
        Result result = JUnitCore.runClasses(Program.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes Canvas drawing produce real pixels, so the screenshots show what
     * was rendered.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Program {

        @Test
        public void run() throws Exception {
            LocalServer server = new LocalServer().start();
            System.out.println("Local server at " + System.getProperty("app.server"));
            Application app = RuntimeEnvironment.getApplication();
            TestSupport.setUpDevice(app);
            System.out.println("Started " + app.getClass().getName());
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
            // With no launcher declared, the run ends here and still counts as a pass.
            if (launchers.isEmpty()) {
                System.out.println("No launcher activity is declared yet.");
                return;
            }
            launch.setClassName(app, launchers.get(0).activityInfo.name);
            // setup() takes the activity through create, start, resume and visible, so its window
            // has a laid-out view to draw.
            Activity launcher = Robolectric.buildActivity(
                    Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class), launch).setup().get();
            screenshot(launcher.getWindow().getDecorView(), launcher.getClass().getSimpleName());

            // The launcher looks up the country, then opens the next screen after a short delay.
            Intent next = null;
            // The loop runs at most 300 rounds of 100 ms looper time, 30 s in all, plus a 10 ms
            // real sleep each round so background threads can post their replies.
            for (int i = 0; i < 300 && next == null; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(10);
                next = shadowOf(launcher).getNextStartedActivity();
            }
            // If nothing was started in that time, only the launcher is captured.
            if (next != null) {
                System.out.println("Launcher opened " + next.getComponent().getClassName());
                Activity screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // Idling runs the work posted during setup before the screen is drawn.
                shadowOf(Looper.getMainLooper()).idle();
                screenshot(screen.getWindow().getDecorView(), screen.getClass().getSimpleName());
            }

            // The keyboard, brought up on a text field as the system does.
            ServiceController<KeyboardService> controller = Robolectric.buildService(KeyboardService.class).create();
            KeyboardService keyboard = controller.get();
            View input = keyboard.onCreateInputView();
            EditorInfo editor = new EditorInfo();
            editor.inputType = InputType.TYPE_CLASS_TEXT;
            editor.packageName = app.getPackageName();
            // The false argument marks this as a fresh start of input, not a restart.
            keyboard.onStartInputView(editor, false);
            shadowOf(Looper.getMainLooper()).idle();
            int width = app.getResources().getDisplayMetrics().widthPixels;
            // Exact screen width and an unspecified height let the keyboard view pick its own
            // height. layout then gives it that size, so draw has an area to fill.
            input.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
            screenshot(input, "KeyboardService");
            server.stop();
        }

        static void screenshot(View view, String name) throws Exception {
            // A view that was never laid out has size 0, which createBitmap rejects. The minimum
            // of 1 yields a 1x1 image instead.
            int width = Math.max(view.getWidth(), 1);
            int height = Math.max(view.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            // The path is relative to the working directory, and mkdirs leaves an existing
            // directory as it is.
            dir.mkdirs();
            // A screen captured again under the same name overwrites the earlier file.
            File file = new File(dir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file);
        }
    }
}
