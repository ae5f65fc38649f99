/*
 * Hosts two tabs in R.id.khlj_container, all mods (KHLJ_FrgAll) and favourites (KHLJ_FrgFavs), and
 * opens the detail activity curdle for a mod. Each tab switch restyles both tabs and puts a new
 * fragment in the container. When the user comes back from the detail screen, onResume refreshes
 * whichever fragment is showing, so favourite changes made there appear. It also re-enables the
 * all-mods list, which was disabled on tap.
 */
package girls.friends.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import girls.friend.tribe.R;
import girls.friend.tribe.fragments.KHLJ_FrgAll;
import girls.friend.tribe.fragments.KHLJ_FrgFavs;
import girls.friends.tribe.other.KHLJ_ModModel;

public class MainActivity extends AppCompatActivity {
    /**
     * Three bars per tab, visible only under the active tab.
     */
    View modsBar1;
    View modsBar2;
    View modsBar3;
    View favsBar1;
    View favsBar2;
    View favsBar3;
    TextView modsLabel;
    TextView favsLabel;
    LinearLayout modsTab;
    LinearLayout favsTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.khlj_act_main);
        try {
            // Exceptions are ignored, for example when the theme has no action bar.
            getSupportActionBar().hide();
        } catch (Exception ignored) {
        }

        modsTab = findViewById(R.id.khlj_mods);
        favsTab = findViewById(R.id.khlj_favs);
        modsLabel = findViewById(R.id.khlj_tv_mods);
        favsLabel = findViewById(R.id.khlj_tv_favs);
        modsBar1 = findViewById(R.id.khlj_mods1);
        modsBar2 = findViewById(R.id.khlj_mods2);
        modsBar3 = findViewById(R.id.khlj_mods3);
        favsBar1 = findViewById(R.id.khlj_favs1);
        favsBar2 = findViewById(R.id.khlj_favs2);
        favsBar3 = findViewById(R.id.khlj_favs3);

        modsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                khlj_showMyModsFrg();
            }
        });

        favsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFavsFragment();
            }
        });

        // The all-mods tab is the starting tab.
        khlj_showMyModsFrg();
    }

    private void khlj_showMyModsFrg() {
        modsBar1.setVisibility(View.VISIBLE);
        modsBar2.setVisibility(View.VISIBLE);
        modsBar3.setVisibility(View.VISIBLE);
        modsTab.setBackgroundResource(R.drawable.khlj_menu_bg_active);
        modsLabel.setTextColor(getResources().getColor(R.color.green_dark));
        favsTab.setEnabled(true);
        // The active tab is disabled, so tapping it again does not rebuild its fragment; the other
        // tab is enabled.
        modsTab.setEnabled(false);
        favsBar1.setVisibility(View.GONE);
        favsBar2.setVisibility(View.GONE);
        favsBar3.setVisibility(View.GONE);
        favsTab.setBackgroundResource(R.drawable.khlj_menu_bg_def);
        favsLabel.setTextColor(getResources().getColor(R.color.brown));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A new instance each time, so the list is read from the database again.
        transaction.replace(R.id.khlj_container, new KHLJ_FrgAll());
        transaction.commit();
    }

    private void showFavsFragment() {
        favsBar1.setVisibility(View.VISIBLE);
        favsBar2.setVisibility(View.VISIBLE);
        favsBar3.setVisibility(View.VISIBLE);
        favsTab.setBackgroundResource(R.drawable.khlj_menu_bg_active);
        favsLabel.setTextColor(getResources().getColor(R.color.green_dark));
        favsTab.setEnabled(false);
        modsTab.setEnabled(true);
        modsBar1.setVisibility(View.GONE);
        modsBar2.setVisibility(View.GONE);
        modsBar3.setVisibility(View.GONE);
        modsTab.setBackgroundResource(R.drawable.khlj_menu_bg_def);
        modsLabel.setTextColor(getResources().getColor(R.color.brown));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.khlj_container, new KHLJ_FrgFavs());
        transaction.commit();
    }

    public void khlj_showDet(KHLJ_ModModel khlj_ModModel) {
        Intent intent = new Intent(this, curdle.class);
        // curdle reads this with getParcelableExtra("mod"), so the key must match there.
        intent.putExtra("mod", khlj_ModModel);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Gets the fragment currently in the container.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.khlj_container);
            // The favourites fragment reloads its list; the all-mods fragment rereads favourites
            // for its icons.
            if (fragment instanceof KHLJ_FrgFavs) {
                ((KHLJ_FrgFavs) fragment).khlj_onChngdFavs();
            } else if (fragment instanceof KHLJ_FrgAll) {
                ((KHLJ_FrgAll) fragment).khlj_updAdptr();
            }

            // Undoes the list disabling that KHLJ_FrgAll.onItemClick did before opening the detail
            // screen.
            if (fragment instanceof KHLJ_FrgAll) {
                ((KHLJ_FrgAll) fragment).khlj_enLv();
            }
        } catch (Exception ignored) {
        }
    }
}
