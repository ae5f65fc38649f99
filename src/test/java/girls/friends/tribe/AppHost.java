package girls.friends.tribe;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.squareup.picasso.PicassoProvider;

import girls.friend.tribe.R;
import girls.friends.tribe.data.KHLJ_ModsDbHelper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The phone's part, with Robolectric standing in for the phone: what a phone does before and
 * around the app's own code, and the app started from its launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    @Before
    public void bootPhone() throws Exception {
        // Each test is a new process on a phone; Robolectric keeps statics, so the helper goes.
        Field instance = KHLJ_ModsDbHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A phone's manifest merger starts Picasso's provider; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The public Downloads folder where a phone has it, under external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static KHLJ_ModsDbHelper db() {
        return KHLJ_ModsDbHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    static ListView list(MainActivity main) {
        return main.findViewById(R.id.khlj_listview);
    }

    static View row(MainActivity main, int child) {
        return list(main).getChildAt(child);
    }

    /** Taps a row and returns the intent that MainActivity started. */
    static Intent tapRow(MainActivity main, int position) {
        list(main).performItemClick(row(main, position), position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Picasso loads on its own threads and hands the image to the main looper after a batching
     * delay, which waits for the phone's clock.
     */
    static boolean imageLoaded(ImageView view) throws InterruptedException {
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle(20);
        }
        return view.getDrawable() != null;
    }

    static int shownRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Starts the launcher activity, lets its splash run, then starts the activity it opens. */
    static ActivityController<MainActivity> launch() {
        StartActivity splash = Robolectric.setupActivity(StartActivity.class);
        idle(3000);
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        idle(0);
        return main;
    }
}
