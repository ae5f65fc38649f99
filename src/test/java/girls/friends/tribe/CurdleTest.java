/*
 * Robolectric tests of the curdle detail screen, which is reached by tapping a row in
 * MainActivity's list. Static helpers build a detail screen for a list position, grant storage
 * permission on the shadow application and locate files in the public Downloads folder.
 * downloadedDetail chains these helpers so that install tests start from a finished download. The
 * tests check the favourite toggle against the database and against the list on return. They also
 * check the copy of a mod file from assets into Downloads with its button states, the permission
 * request when storage is not granted, and the intent the install button starts depending on
 * whether the game package is present.
 */
package girls.friends.tribe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import girls.friend.tribe.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class CurdleTest extends AppHost {

    /**
     * Package name of the game. Tests register a PackageInfo with it to make the game present, and
     * expect the view intent's component and both store links to be built from it.
     */
    static final String GAME = "com.mojang.minecraftpe";

    static curdle detail(MainActivity main, int position) {
        // tapRow supplies the intent MainActivity would start for that row. setup() takes the
        // detail activity through create, start and resume so that its views are filled.
        return Robolectric.buildActivity(curdle.class, tapRow(main, position)).setup().get();
    }

    static TextView install(curdle detail) {
        return detail.findViewById(R.id.khlj_install);
    }

    /**
     * Resolves name under the public Downloads directory of the Robolectric environment, where the
     * download tests expect the mod copy; the file need not exist.
     */
    static File downloaded(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    static void grantStorage() {
        // Must run before the download click. Without it the click requests the permission instead
        // of copying, as downloadWithoutPermissionAsksForItAndCopiesNothing shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The user grants storage, taps download and waits until the button offers install. */
    static curdle downloadedDetail(int position) {
        grantStorage();
        curdle detail = detail(launch().get(), position);
        // The same button starts the download and later performs the install. After idle(2000) it
        // offers install, so a second click on the returned detail installs.
        install(detail).performClick();
        idle(2000);
        return detail;
    }

    @Test
    public void detailShowsModTogglesFavouriteAndListFollowsOnReturn() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        curdle detail = detail(main, 3);
        // Main is paused while the detail is in front, so the later resume is the point where row
        // 3 must show the new favourite state.
        controller.pause();
        ImageView fav = detail.findViewById(R.id.khlj_fav);

        assertEquals("Mountain Clan", ((TextView) detail.findViewById(R.id.khlj_title)).getText());
        assertTrue(((TextView) detail.findViewById(R.id.khlj_desc)).getText().toString().startsWith("Mountain Clan adds"));
        assertTrue(imageLoaded(detail.findViewById(R.id.khlj_image)));
        assertEquals(R.drawable.khlj_fav_inactive, shownRes(fav));
        fav.performClick();
        assertEquals(R.drawable.khlj_fav_active, shownRes(fav));
        fav.performClick();
        assertEquals(R.drawable.khlj_fav_inactive, shownRes(fav));
        // Two clicks return the mod to not favourite, so the database holds no favourites. A third
        // click stores it, making Mountain Clan the first favourite.
        assertTrue(db().khlj_getListFavs().isEmpty());
        fav.performClick();
        assertEquals("Mountain Clan", db().khlj_getListFavs().get(0).getTitle());

        // Back only finishes the detail. Main shows the change after it is resumed, with row 3
        // showing the active icon.
        detail.findViewById(R.id.khlj_back).performClick();
        assertTrue(detail.isFinishing());
        controller.resume();
        idle(0);
        assertEquals(R.drawable.khlj_fav_active, shownRes(row(main, 3).findViewById(R.id.khlj_fav)));
    }

    @Test
    public void downloadCopiesModFileToDownloadsThenOffersInstall() throws Exception {
        grantStorage();
        curdle detail = detail(launch().get(), 1);

        install(detail).performClick();

        // Right after the click the button reads downloading and is disabled, yet the file already
        // matches the bundled asset byte for byte. The copy is therefore done before the button
        // changes back.
        assertEquals(detail.getString(R.string.downloading), install(detail).getText().toString());
        assertFalse(install(detail).isEnabled());
        byte[] shipped = detail.getAssets().open("numb358beb/tribe02.mcaddon").readAllBytes();
        assertArrayEquals(shipped, Files.readAllBytes(downloaded("tribe02.mcaddon").toPath()));
        idle(2000);
        // Only after idle(2000) does the button switch to install and become enabled again.
        assertEquals(detail.getString(R.string.install), install(detail).getText().toString());
        assertTrue(install(detail).isEnabled());
    }

    @Test
    public void downloadThatCannotWriteOffersDownloadAgain() throws Exception {
        grantStorage();
        curdle detail = detail(launch().get(), 1);
        // A folder of the mod file's name in Downloads, with something in it, can't be replaced.
        assertTrue(new File(downloaded("tribe02.mcaddon"), "kept").mkdirs());

        install(detail).performClick();
        idle(2000);

        // A failed write puts the button back to download and enabled, not install.
        assertEquals(detail.getString(R.string.download), install(detail).getText().toString());
        assertTrue(install(detail).isEnabled());
    }

    @Test
    public void downloadWithoutPermissionAsksForItAndCopiesNothing() {
        curdle detail = detail(launch().get(), 1);

        install(detail).performClick();

        // Without the grant, the click records a request using the activity's own request code for
        // the write storage permission, and no file appears in Downloads.
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        assertEquals(curdle.KHLJ_PERM_RQST_CODE, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertFalse(downloaded("tribe02.mcaddon").exists());
        assertEquals(detail.getString(R.string.download), install(detail).getText().toString());
    }

    @Test
    public void installHandsGameContentUriFromFileProvider() {
        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        // Position 5 is the sixth row, whose mod file is tribe06.mcaddon, the name the content URI
        // path must end with.
        curdle detail = downloadedDetail(5);

        install(detail).performClick();

        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(GAME + ".MainActivity", open.getComponent().getClassName());
        assertEquals("content", open.getData().getScheme());
        assertEquals("girls.friend.tribe.provider", open.getData().getAuthority());
        assertTrue(open.getData().getPath().endsWith("/tribe06.mcaddon"));
        // Masking with the read grant flag checks that this flag is set, whatever other flags the
        // intent carries.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void installWithoutGameOpensStoreAppElseStoreWebPage() {
        curdle detail = downloadedDetail(5);

        install(detail).performClick();
        // With no game installed and no check on activity resolution, the first click opens the
        // market link for GAME.
        assertEquals(Uri.parse("market://details?id=" + GAME), shadowOf(detail).getNextStartedActivity().getData());

        // A phone with no store app: only a browser handles the link.
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + GAME);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // checkActivities(true) makes Robolectric fail to start an intent that nothing resolves.
        // The market link then has no handler, and only the registered browser takes the https
        // link, so the second click must fall back to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        install(detail).performClick();
        assertEquals(web, shadowOf(detail).getNextStartedActivity().getData());
    }
}
