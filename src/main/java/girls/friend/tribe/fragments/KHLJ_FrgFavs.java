package girls.friend.tribe.fragments;

import girls.friends.tribe.data.KHLJ_ModsDbHelper;
import girls.friends.tribe.other.KHLJ_ListFavChangedCallback;

/**
 * Same list screen limited to favourites; when the adapter reports a star toggle, it reloads the
 * list and rebuilds the adapter while keeping the scroll position.
 */
public class KHLJ_FrgFavs extends KHLJ_FrgAll implements KHLJ_ListFavChangedCallback {

    int firstVisible = 0;

    @Override
    public void khlj_fill_ListMods() {
        khlj_listMods = KHLJ_ModsDbHelper.getInstance(khlj_activity).khlj_getListFavs();
    }

    @Override
    void khlj_init() {
        super.khlj_init();
        try {
            listView.setSelection(firstVisible);
        } catch (Exception ignored) {
        }

        // Registered on every new adapter, because khlj_init creates a fresh one each time.
        adapter.khlj_addClbk(this);
    }

    @Override
    public void khlj_onChngdFavs() {
        // Saved before the rebuild, because setting a new adapter scrolls the list back to the
        // top.
        firstVisible = listView.getFirstVisiblePosition();
        khlj_fill_ListMods();
        khlj_init();
    }
}
