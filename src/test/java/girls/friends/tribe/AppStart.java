package girls.friends.tribe;

import android.widget.ListView;
import android.widget.TextView;

import girls.friend.tribe.R;

import org.junit.Test;

/**
 * Starts the app as a phone would and prints what its first screen lists:
 * mvn -q test -Dtest=AppStart
 */
public class AppStart extends AppHost {

    @Test
    public void start() {
        MainActivity main = launch().get();
        ListView list = list(main);
        System.out.println(main.getClass().getSimpleName() + " lists " + list.getCount() + " mods:");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView desc = row(main, i).findViewById(R.id.khlj_desc);
            System.out.println("  " + ((TextView) row(main, i).findViewById(R.id.khlj_title)).getText()
                    + " | shown in " + desc.getMaxLines() + " lines: " + desc.getText());
        }
    }
}
