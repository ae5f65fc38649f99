/*
 * Shows every mod from the database in a ListView and hands a tapped item to the hosting
 * MainActivity for its detail screen. onCreateView loads the list before khlj_init builds the
 * adapter over it. A tap disables the list until the activity's onResume calls khlj_enLv, and the
 * activity calls khlj_updAdptr to redraw the favourite icons.
 */
package girls.friend.tribe.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import girls.friend.tribe.R;
import girls.friend.tribe.other.KHLJ_MyModsLvAdptr;
import girls.friends.tribe.MainActivity;
import girls.friends.tribe.data.KHLJ_ModsDbHelper;
import girls.friends.tribe.other.KHLJ_ModModel;
import girls.friends.tribe.other.KHLJ_ModUtils;

import java.util.ArrayList;

public class KHLJ_FrgAll extends Fragment implements AdapterView.OnItemClickListener {

    ListView listView;
    KHLJ_MyModsLvAdptr adapter;
    Activity khlj_activity;
    /**
     * Starts empty, so the list is empty rather than null when the database read throws.
     */
    ArrayList<KHLJ_ModModel> khlj_listMods = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.khlj_fragment_lv, container, false);
        khlj_activity = getActivity();
        listView = view.findViewById(R.id.khlj_listview);
        khlj_fill_ListMods();
        khlj_init();
        return view;
    }

    void khlj_init() {
        adapter = new KHLJ_MyModsLvAdptr(khlj_activity, khlj_listMods);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Needs the adapter built in onCreateView; rereads favourites from the database and redraws
     * the rows.
     */
    public void khlj_updAdptr() {
        adapter.khlj_updFavs();
    }

    public void khlj_enLv() {
        try {
            listView.setEnabled(true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces the field, not the list the adapter already holds. On failure the previous list, at
     * first empty, is kept.
     */
    public void khlj_fill_ListMods() {
        try {
            khlj_listMods = KHLJ_ModsDbHelper.getInstance(khlj_activity).khlj_getListAll();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The favourite flag is read from the database at tap time so the detail screen shows
            // the current state, set or cleared.
            ArrayList<KHLJ_ModModel> list = KHLJ_ModsDbHelper.getInstance(khlj_activity).khlj_getListFavs();
            // The position indexes khlj_listMods, the same list the adapter shows, because the
            // adapter's getItem returns only the position.
            KHLJ_ModModel mModel = khlj_listMods.get(position);
            if (KHLJ_ModUtils.khlj_isFavMds(list, mModel.getTitle())) {
                mModel.setFavorite(1);
            } else {
                mModel.setFavorite(0);
            }

            ((MainActivity) khlj_activity).khlj_showDet(mModel);
            // Later taps are ignored while the detail screen opens; MainActivity.onResume enables
            // the list again.
            listView.setEnabled(false);
        } catch (Exception e) {
        }
    }
}
