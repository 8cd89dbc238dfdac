/*
 * Renders adapters under Robolectric and reads back what each row shows. checked builds every row
 * of a list adapter, checks its text against ROWS and collects the indexes of checked rows as a
 * string, so "2" means only row 2 is checked. The first test compares the checked rows with
 * nothing stored against those after the "SETTINGS" keys are written. The second renders
 * GridAdapter rows whose entries have no icon path, then entries that point to a real image file.
 */
package bramevia.smart_caller_name_announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bramevia.smart_caller_name_announcer.adapter.GridAdapter;
import bramevia.smart_caller_name_announcer.data.AdsData;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * Four rows, so every stored index from 0 to 3 used below has a row to check.
     */
    private static final String[] ROWS = {"first", "second", "third", "fourth"};

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The rows that the adapter shows checked. */
    private String checked(ArrayAdapter<String> adapter, int check) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row each call; the FrameLayout
            // only serves as the parent.
            CheckedTextView row = adapter.getView(i, null, new FrameLayout(activity)).findViewById(check);
            assertEquals(ROWS[i], row.getText().toString());
            // Indexes are appended as single digits, so with four rows the result is unambiguous,
            // for example "13" for rows 1 and 3.
            if (row.isChecked())
                rows.append(i);
        }
        return rows.toString();
    }

    @Test
    public void listAdaptersCheckTheRowStoredUnderTheirKey() {
        // Nothing is stored yet, so these are the unset rows: 0 for TextArrayAdapter and 2 for
        // TextArrayAdapter5.
        assertEquals("0", checked(new TextArrayAdapter(activity, R.layout.text, ROWS), R.id.check));
        assertEquals("2", checked(new TextArrayAdapter5(activity, R.layout.text5, ROWS), R.id.check5));
        // The stored values differ from those defaults, so each assertion after this shows the
        // adapter reads its stored key rather than its unset row.
        activity.getSharedPreferences("SETTINGS", 0).edit().putInt("time", 1).putInt("speaktime", 2)
                .putInt("language", 3).putInt("speaktext", 1).putInt("speech", 0).commit();
        assertEquals("1", checked(new TextArrayAdapter(activity, R.layout.text, ROWS), R.id.check));
        assertEquals("2", checked(new TextArrayAdapter1(activity, R.layout.text1, ROWS), R.id.check1));
        assertEquals("3", checked(new TextArrayAdapter3(activity, R.layout.text3, ROWS), R.id.check3));
        assertEquals("1", checked(new TextArrayAdapter4(activity, R.layout.text4, ROWS), R.id.check4));
        assertEquals("0", checked(new TextArrayAdapter5(activity, R.layout.text5, ROWS), R.id.check5));
    }

    private View row(GridAdapter grid, int position) {
        return grid.getView(position, null, new FrameLayout(activity));
    }

    private static int resource(View row) {
        // getCreatedFromResId names the bundled drawable the ImageView got, so a drawable loaded
        // from a file does not match any of them.
        return shadowOf(((ImageView) row.findViewById(R.id.grid_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gridShowsNamesWithBundledIconsOrTheEntriesOwnIcons() throws Exception {
        ArrayList<AdsData> apps = new ArrayList<>(Arrays.asList(new AdsData("Alpha", null), new AdsData("Beta", null)));
        // The third argument picks a set of bundled images used when the path is null: set 0 gives
        // e2 at position 1, set 1 gives ll2 there, set 2 gives ss1 at position 0.
        View second = row(new GridAdapter(activity, apps, 0), 1);
        assertEquals("Beta", ((TextView) second.findViewById(R.id.grid_text)).getText().toString());
        assertEquals(R.drawable.e2, resource(second));
        assertEquals(R.drawable.ll2, resource(row(new GridAdapter(activity, apps, 1), 1)));
        assertEquals(R.drawable.ss1, resource(row(new GridAdapter(activity, apps, 2), 0)));

        // Copies a bundled image into the cache so the entries get a real file path to load.
        File icon = new File(activity.getCacheDir(), "beta.png");
        try (InputStream in = activity.getResources().openRawResource(R.drawable.e9);
             FileOutputStream out = new FileOutputStream(icon)) {
            in.transferTo(out);
        }
        apps.set(0, new AdsData("Alpha", icon.getPath()));
        apps.set(1, new AdsData("Beta", icon.getPath()));
        second = row(new GridAdapter(activity, apps, 0), 1);
        assertEquals("Beta", ((TextView) second.findViewById(R.id.grid_text)).getText().toString());
        // With a path present, the row no longer shows the bundled image, so the file's icon takes
        // precedence.
        assertNotEquals(R.drawable.e2, resource(second));
    }
}
