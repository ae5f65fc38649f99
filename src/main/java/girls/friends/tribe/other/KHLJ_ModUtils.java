/*
 * Holds constants used by the import code, plus a title lookup in a favourites list.
 */
package girls.friends.tribe.other;

import java.util.ArrayList;

public class KHLJ_ModUtils {

    public static final String KHLJ_ASSETS_IMAGE_PATH = "file:///android_asset/numb358beb/";

    public static final int KHLJ_MODS_COUNT = 20;

    /**
     * Compares titles with equals and keeps scanning after a match. Returns false for an empty
     * list.
     */
    public static boolean khlj_isFavMds(ArrayList<KHLJ_ModModel> favoritesList, String title) {
        boolean result = false;
        for (KHLJ_ModModel khljModModel : favoritesList) {
            if (khljModModel.getTitle().equals(title))
                result = true;
        }
        return result;
    }

}
