/*
 * Robolectric tests of StartActivity, a splash screen that seeds the mod table on first launch,
 * shows a dotted loading text, and after a delay starts MainActivity and finishes. The tests check
 * the 20 seeded rows and their order, and that nothing opens after idle(1000) while MainActivity
 * opens after a further idle(2000). They also check that a splash destroyed early opens nothing
 * and that a second launch adds no rows.
 */
package girls.friends.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import girls.friend.tribe.R;
import girls.friends.tribe.other.KHLJ_ModModel;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartActivityTest extends AppHost {

    @Test
    public void firstLaunchSeedsModsAnimatesThenOpensMain() {
        StartActivity splash = Robolectric.setupActivity(StartActivity.class);

        List<KHLJ_ModModel> mods = db().khlj_getListAll();
        assertEquals(20, mods.size());
        assertEquals("Forest Camp", mods.get(0).getTitle());
        assertEquals("tribe20.mcaddon", mods.get(19).getFilePath());
        assertEquals("tribe20.png", mods.get(19).getImagePath());
        assertTrue(mods.get(19).getDescription().startsWith("Sky Builders"));

        idle(1000);
        TextView progress = splash.findViewById(R.id.khlj_tv_progress);
        // The progress text is one or more dots, then "loading", then one or more dots.
        assertTrue(progress.getText().toString().matches("\\.+loading\\.+"));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        idle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The user leaves during a later splash: nothing opens once it is gone.
        ActivityController<StartActivity> left = Robolectric.buildActivity(StartActivity.class).setup();
        idle(1000);
        // Destroying the splash before its delay ends must drop the pending start of MainActivity.
        left.pause().stop().destroy();
        idle(3000);
        assertEquals(null, shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void laterLaunchDoesNotSeedAgain() {
        launch();
        db().khlj_addModToFavs("Cave Miners");
        // The second launch must keep the 20 rows and the favourite added in between, so seeding
        // neither repeats nor resets favourites.
        launch();
        List<KHLJ_ModModel> favs = db().khlj_getListFavs();
        assertEquals(20, db().khlj_getListAll().size());
        assertEquals(1, favs.size());
    }
}
