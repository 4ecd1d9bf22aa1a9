/*
 * Runs the launcher activity under Robolectric on a 320 by 640 dp screen, draws its whole window
 * into a PNG, then checks the feed list and the screen opened from it. The row shown at position 1
 * must also be the one whose click starts Rss72340, so titles and target activities must stay in
 * step.
 */
package net.mivorio.dev260045.app519754;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h640dp")
public class MainActivityTest {

    // Starts the manifest's launcher activity, writes target/launcher.png, checks the ten titles
    // and chooses the second feed.
    @Test
    public void launcherListsTheFeedsAndOpensTheOneChosen() throws Exception {
        // The package manager's launch intent carries the same action and categories the launcher
        // would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        ListView list = activity.getListView();

        View decor = activity.getWindow().getDecorView();
        // setup() has already measured and laid out the window, so the decor has the size of the
        // 320x640 dp screen; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException and the test fails before any assertion.
        try (FileOutputStream out = new FileOutputStream(new File("target", "launcher.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertEquals(10, list.getAdapter().getCount());
        assertEquals("World News", list.getAdapter().getItem(0));
        assertEquals("Weather", list.getAdapter().getItem(9));
        // getChildAt counts visible rows, so index 1 matches adapter position 1 only while the
        // list is scrolled to the top, as it is right after setup.
        assertEquals("Technology", ((TextView) list.getChildAt(1)).getText().toString());

        shadowOf(list).performItemClick(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Rss72340.class.getName(), started.getComponent().getClassName());
        // Building the feed activity from the captured intent shows the chosen row's title
        // reaching the new screen's title.
        Rss72340 feed = Robolectric.buildActivity(Rss72340.class, started).setup().get();
        assertEquals("Technology", feed.getTitle().toString());
    }
}
