/*
 * Storage contract for mods: bulk save, marking or unmarking a favourite by title, and listing
 * favourites or all mods.
 */
package girls.friends.tribe.data;

import girls.friends.tribe.other.KHLJ_ModModel;

import java.util.ArrayList;

public interface KHLJ_ModsHelperInterface {

    void khlj_saveListMods(ArrayList<KHLJ_ModModel> list);
    void khlj_addModToFavs(String name);
    void khlj_remModFromFavs(String name);
    ArrayList<KHLJ_ModModel> khlj_getListFavs();
    ArrayList<KHLJ_ModModel> khlj_getListAll();

}
