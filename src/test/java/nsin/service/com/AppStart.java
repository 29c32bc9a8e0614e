/*
 * Finds the launcher activity by querying the package manager with the app's own MAIN/LAUNCHER
 * intent, then starts it through AppTestBase.start. It waits until the gv_grid grid has rows and
 * then three more seconds. After that it draws the decor view into a bitmap. Native graphics mode
 * makes this drawing produce real pixels.
 */
package nsin.service.com;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command, not a test: starts the server replacement, launches the app through the
 * manifest's launcher in Robolectric and writes a picture of the screen to target/start.png.
 * Run it with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BuildConfig.APPLICATION_ID);
        // get(0) takes the first match; with no launcher activity the list is empty and this
        // throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> start = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = start(start, launcher);
        // The grid fills from a server reply on another thread; waitFor keeps running the main
        // looper until the grid has rows.
        waitFor(() -> ((GridView) activity.findViewById(R.id.gv_grid)).getCount() > 0);
        // Three further seconds of running the looper, so pending main-thread work completes
        // before the picture is taken.
        long end = System.nanoTime() + 3_000_000_000L;
        waitFor(() -> System.nanoTime() > end);

        View root = activity.getWindow().getDecorView();
        // Sized by the decor view, which the 360x720 dp xhdpi qualifiers make 720x1440 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + start.getSimpleName() + " written to " + file);
    }
}
