/*
 * Shows a single-choice list of strings. Each row is a freshly inflated text layout with a blue
 * background and a white CheckedTextView. The row whose position equals the int stored under
 * "time" in the "SETTINGS" preferences is shown checked.
 */
package bramevia.smart_caller_name_announcer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

public class TextArrayAdapter extends ArrayAdapter<String> {

    Activity con;
    SharedPreferences settings;
    int index;
    private static final String PREFS = "SETTINGS";



    public TextArrayAdapter(Activity context, int resource, String[] objects) {
        super(context, resource, objects);
        con = context;
        settings = con.getSharedPreferences(PREFS, 0);

    }

    /**
     * Inflates a new row on every call and ignores convertView, so the stored choice is read again
     * for each row each time the list draws.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inf = con.getLayoutInflater();
        View my_view = inf.inflate(R.layout.text, parent, false);
        my_view.setBackgroundResource(R.color.rainbow_blue);
        CheckedTextView mytext = ((CheckedTextView) my_view.findViewById(R.id.check));
        mytext.setTextColor(Color.WHITE);
        mytext.setText(this.getItem(position));
        // A missing key gives 0, which checks the first row; a stored index outside the list
        // leaves every row unchecked.
        index = settings.getInt("time", 0);

        if(position == index)
        {
            mytext.setChecked(true);
        }



        return my_view;
    }

}
