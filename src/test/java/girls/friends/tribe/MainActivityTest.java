/*
 * Robolectric tests of MainActivity's list of mods and its two tabs, driven through AppHost
 * helpers that launch the activity, reach rows and read the database. The open helper taps a row,
 * checks that the started intent targets curdle and returns the KHLJ_ModModel parcelled under the
 * "mod" extra. The tests cover row contents and view reuse while scrolling, favourite toggles
 * written to the database and shown as icons, and the look and filtering of the favourites tab.
 * They also cover keeping the scroll position when a row is unfavourited, the list being disabled
 * while the detail is open, and the favourite flag the detail receives.
 */
package girls.friends.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import girls.friend.tribe.R;
import girls.friends.tribe.other.KHLJ_ModModel;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppHost {

    /** Taps the row at position and returns the model handed to the detail screen. */
    static KHLJ_ModModel open(MainActivity main, int position) {
        Intent detail = tapRow(main, position);
        assertEquals(curdle.class.getName(), detail.getComponent().getClassName());
        // getParcelableExtra returns null when the intent carries no "mod" extra.
        return detail.getParcelableExtra("mod");
    }

    @Test
    public void modsTabListsEveryModWithImageTitleTrimmedDescriptionAndFavIcon() throws Exception {
        MainActivity main = launch().get();

        // The seeded catalogue has 20 mods, and all of them are listed on the default mods tab.
        assertEquals(20, list(main).getCount());
        TextView desc = row(main, 1).findViewById(R.id.khlj_desc);
        assertEquals("Desert Nomads", ((TextView) row(main, 1).findViewById(R.id.khlj_title)).getText());
        assertTrue(desc.getText().toString().startsWith("Desert Nomads adds"));
        // The row caps the description's line count so long text is trimmed; 20 is only the upper
        // bound this test asserts.
        assertTrue(desc.getMaxLines() < 20);
        assertEquals(R.drawable.khlj_fav_inactive, shownRes(row(main, 1).findViewById(R.id.khlj_fav)));
        assertTrue(imageLoaded(row(main, 1).findViewById(R.id.khlj_image)));

        // Scrolling recycles the rows that leave: each row shows its own mod's description.
        list(main).scrollListBy(row(main, 0).getHeight() * 2);
        idle(0);
        for (int i = 0; i < list(main).getChildCount(); i++) {
            String title = ((TextView) row(main, i).findViewById(R.id.khlj_title)).getText().toString();
            assertTrue(((TextView) row(main, i).findViewById(R.id.khlj_desc)).getText().toString().startsWith(title + " adds"));
        }
    }

    @Test
    public void favouriteToggleOnRowUpdatesDatabaseAndIcon() {
        MainActivity main = launch().get();

        row(main, 2).findViewById(R.id.khlj_fav).performClick();
        idle(0);
        assertEquals("River Village", db().khlj_getListFavs().get(0).getTitle());
        assertEquals(R.drawable.khlj_fav_active, shownRes(row(main, 2).findViewById(R.id.khlj_fav)));

        // A second click on the same row removes the favourite again, leaving no favourites and
        // the inactive icon.
        row(main, 2).findViewById(R.id.khlj_fav).performClick();
        idle(0);
        assertTrue(db().khlj_getListFavs().isEmpty());
        assertEquals(R.drawable.khlj_fav_inactive, shownRes(row(main, 2).findViewById(R.id.khlj_fav)));
    }

    @Test
    public void favouritesTabSwitchesLookAndListsOnlyFavourites() {
        MainActivity main = launch().get();
        // The favourite is written straight to the database before switching tabs, so the
        // favourites tab must read the database rather than rely on row clicks.
        db().khlj_addModToFavs("Snow Lodge");

        main.findViewById(R.id.khlj_favs).performClick();
        idle(0);

        assertEquals(View.VISIBLE, main.findViewById(R.id.khlj_favs2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.khlj_mods2).getVisibility());
        // The active tab gets the active background and green dark text and is disabled so it
        // can't be tapped again. The mods tab stays enabled with brown text.
        assertEquals(R.drawable.khlj_menu_bg_active,
                shadowOf(main.findViewById(R.id.khlj_favs).getBackground()).getCreatedFromResId());
        assertEquals(main.getColor(R.color.green_dark), ((TextView) main.findViewById(R.id.khlj_tv_favs)).getCurrentTextColor());
        assertEquals(main.getColor(R.color.brown), ((TextView) main.findViewById(R.id.khlj_tv_mods)).getCurrentTextColor());
        assertFalse(main.findViewById(R.id.khlj_favs).isEnabled());
        assertTrue(main.findViewById(R.id.khlj_mods).isEnabled());
        // Only Snow Lodge is a favourite, so the tab lists a single row, and that row shows the
        // active icon.
        assertEquals(1, list(main).getCount());
        assertEquals("Snow Lodge", ((TextView) row(main, 0).findViewById(R.id.khlj_title)).getText());
        assertEquals(R.drawable.khlj_fav_active, shownRes(row(main, 0).findViewById(R.id.khlj_fav)));

        main.findViewById(R.id.khlj_mods).performClick();
        idle(0);
        assertEquals(20, list(main).getCount());
    }

    @Test
    public void unfavouritingOnFavouritesTabRemovesRowAndKeepsScroll() {
        MainActivity main = launch().get();
        // Every mod is favourited, so the favourites tab starts with all 20.
        for (KHLJ_ModModel mod : db().khlj_getListAll()) {
            db().khlj_addModToFavs(mod.getTitle());
        }
        main.findViewById(R.id.khlj_favs).performClick();
        idle(0);
        // setSelection(10) brings position 10 to the top, so row(main, 0) is then that top visible
        // row.
        list(main).setSelection(10);
        idle(0);

        row(main, 0).findViewById(R.id.khlj_fav).performClick();
        idle(0);

        // Unfavouriting that row leaves 19 favourites and the first visible position stays 10. The
        // next mod, Cliff Watchers, moves up into the top row.
        assertEquals(19, list(main).getCount());
        assertEquals(10, list(main).getFirstVisiblePosition());
        assertEquals("Cliff Watchers", ((TextView) row(main, 0).findViewById(R.id.khlj_title)).getText());
        assertEquals(19, db().khlj_getListFavs().size());
    }

    @Test
    public void tappingRowOpensDetailWithModAndDisablesListUntilResume() {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        // Island Huts is favourited beforehand, so the model handed over for position 4 carries
        // favorite 1.
        db().khlj_addModToFavs("Island Huts");

        KHLJ_ModModel mod = open(main, 4);

        assertEquals("Island Huts", mod.getTitle());
        assertEquals("tribe05.mcaddon", mod.getFilePath());
        assertEquals(1, mod.getFavorite());
        // The list stays disabled after the tap and is enabled again only once MainActivity is
        // paused and resumed.
        assertFalse(list(main).isEnabled());
        controller.pause().resume();
        assertTrue(list(main).isEnabled());
    }

    @Test
    public void detailGetsFavouriteClearedAfterRowUnfavourited() {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        ImageView star = row(main, 0).findViewById(R.id.khlj_fav);

        // After favouriting row 0, opening it hands over favorite 1. After returning and
        // unfavouriting, the next opening must hand over 0, so the row's model has to follow the
        // toggle.
        star.performClick();
        assertEquals(1, open(main, 0).getFavorite());
        controller.pause().resume();
        idle(0);
        row(main, 0).findViewById(R.id.khlj_fav).performClick();
        assertEquals(0, open(main, 0).getFavorite());
    }
}
