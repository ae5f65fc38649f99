/*
 * Binds mod entries to list rows showing title, description, asset image and favourite star, and
 * lets the star add or remove the mod from favourites in the database. Favourites are a snapshot
 * read from KHLJ_ModsDbHelper in the constructor and again in khlj_updFavs. Each star tap writes
 * to the database, notifies the optional callback set by khlj_addClbk, then calls khlj_updFavs so
 * the icons follow the database on the next redraw.
 */
package girls.friend.tribe.other;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import girls.friend.tribe.R;
import girls.friends.tribe.data.KHLJ_ModsDbHelper;
import girls.friends.tribe.other.KHLJ_ListFavChangedCallback;
import girls.friends.tribe.other.KHLJ_ModModel;
import girls.friends.tribe.other.KHLJ_ModUtils;

import java.util.ArrayList;
import java.util.List;

public class KHLJ_MyModsLvAdptr extends BaseAdapter {

    /**
     * The caller's list itself, so the caller's later changes to it show on the next redraw.
     */
    List<KHLJ_ModModel> khlj_itemMods;
    /**
     * Star state is checked by title against this snapshot, not against each model's favourite
     * flag.
     */
    ArrayList<KHLJ_ModModel> khlj_favorites = new ArrayList<>();
    KHLJ_ListFavChangedCallback listFavChangedCallback = null;
    LayoutInflater inflater;
    Context khlj_context;

    public KHLJ_MyModsLvAdptr(Context context, List<KHLJ_ModModel> mods) {
        khlj_context = context;
        khlj_itemMods = mods;
        khlj_favorites = KHLJ_ModsDbHelper.getInstance(khlj_context).khlj_getListFavs();
        inflater = (LayoutInflater) khlj_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return khlj_itemMods.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Cached in the row's tag so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        public TextView khlj_itemName;
        public TextView khlj_itemDesc;
        public ImageView khlj_itemImage;
        public ImageView khlj_itemFavourite;
    }

    @Override
    public View getView(final int position, View khlj_convertView, ViewGroup khlj_parent) {
        View view = khlj_convertView;
        ViewHolder holder;

        // A recycled row already carries its holder from an earlier inflate.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.khlj_list_item, khlj_parent, false);
            holder = new ViewHolder();
            holder.khlj_itemName = view.findViewById(R.id.khlj_title);
            holder.khlj_itemDesc = view.findViewById(R.id.khlj_desc);
            holder.khlj_itemImage = view.findViewById(R.id.khlj_image);
            holder.khlj_itemFavourite = view.findViewById(R.id.khlj_fav);
            view.setTag(holder);
        }

        // Images come from the app's assets, looked up by getImagePath.
        Picasso
                .get()
                .load(KHLJ_ModUtils.KHLJ_ASSETS_IMAGE_PATH + khlj_itemMods.get(position).getImagePath())
                .into(holder.khlj_itemImage);

        holder.khlj_itemName.setText(khlj_itemMods.get(position).getTitle());
        // Set on every bind: a recycled row keeps its size, so the layout listener below may not
        // run again and would leave the text of the item the row showed before.
        holder.khlj_itemDesc.setText(khlj_itemMods.get(position).getDescription());

        // Only the title is compared, so two mods sharing a title share a star state.
        if (KHLJ_ModUtils.khlj_isFavMds(khlj_favorites, khlj_itemMods.get(position).getTitle())) {
            holder.khlj_itemFavourite.setImageResource(R.drawable.khlj_fav_active);
        } else {
            holder.khlj_itemFavourite.setImageResource(R.drawable.khlj_fav_inactive);
        }

        // Replaced on every bind, so a recycled row's star acts on the item it now shows, captured
        // through the final position.
        holder.khlj_itemFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KHLJ_ModsDbHelper dbHelper = KHLJ_ModsDbHelper.getInstance(khlj_context);

                // Chooses remove or add from the snapshot, so a tap always flips the state the
                // icon shows.
                if (KHLJ_ModUtils.khlj_isFavMds(khlj_favorites, khlj_itemMods.get(position).getTitle())) {
                    dbHelper.khlj_remModFromFavs(khlj_itemMods.get(position).getTitle());
                } else {
                    dbHelper.khlj_addModToFavs(khlj_itemMods.get(position).getTitle());
                }
                if (listFavChangedCallback != null) {
                    listFavChangedCallback.khlj_onChngdFavs();
                }
                // Rereads favourites and redraws, which flips this row's icon.
                khlj_updFavs();
            }
        });

        // once laid out, limit the description to the lines that fit and end it with an ellipsis
        holder.khlj_itemDesc.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                try {
                    // Removed first because setLines and setText below cause another layout, which
                    // would run this listener again.
                    holder.khlj_itemDesc.removeOnLayoutChangeListener(this);
                    final float lineHeight = holder.khlj_itemDesc.getLineHeight();
                    final int viewHeight = holder.khlj_itemDesc.getHeight();
                    // Whole lines that fit the laid-out height, rounded down: a 100 px view with
                    // 24 px lines gives 4.16, so 4.
                    final int lines = (int) (viewHeight / lineHeight);
                    // Changes the view only when the text's line count differs from the lines that
                    // fit.
                    if (holder.khlj_itemDesc.getLineCount() != lines) {
                        holder.khlj_itemDesc.setLines(lines);
                        holder.khlj_itemDesc.setEllipsize(TextUtils.TruncateAt.END);
                        holder.khlj_itemDesc.setText(khlj_itemMods.get(position).getDescription());
                    }
                } catch (Exception ignored) {
                }
            }
        });

        return view;
    }

    /**
     * Called after each star tap and by KHLJ_FrgAll.khlj_updAdptr.
     */
    public void khlj_updFavs() {
        khlj_favorites = KHLJ_ModsDbHelper.getInstance(khlj_context).khlj_getListFavs();
        notifyDataSetChanged();
    }

    /**
     * Holds one callback; a later call replaces the earlier one.
     */
    public void khlj_addClbk(KHLJ_ListFavChangedCallback callback) {
        listFavChangedCallback = callback;
    }
}
