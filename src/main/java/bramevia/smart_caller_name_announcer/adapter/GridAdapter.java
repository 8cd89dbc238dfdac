/*
 * Fills a grid with AdsData entries, each cell showing the entry's app name and an icon. The
 * deviation value chosen at construction sets the icon size from the screen width read once in the
 * constructor, and only deviation 0 attaches the tilt animation. When the first entry has no phone
 * icon path, bundled drawables picked by position are used for every cell; otherwise each cell
 * loads its own entry's path as a URI. getItem and getItemId return fixed values, so position is
 * the only key callers can use.
 */
package bramevia.smart_caller_name_announcer.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bramevia.smart_caller_name_announcer.R;
import bramevia.smart_caller_name_announcer.data.AdsData;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Kept by reference, so changes made by the caller show up in getCount and getView.
     */
    private ArrayList<AdsData> dataArrayList;
    /**
     * Values 0, 1 and 2 pick a sizing and icon set; any other value returns the cell with only its
     * text set.
     */
    private int deviation;
    /**
     * Filled once in the constructor, so a change in screen width after construction is not
     * reflected in icon sizes.
     */
    DisplayMetrics displayMetrics;

    public GridAdapter(Context context, ArrayList<AdsData> dataArrayList, int deviation)
    {
        this.context = context;
        this.dataArrayList = dataArrayList;
        this.deviation = deviation;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public int getCount()
    {
        return this.dataArrayList.size();
    }

    /**
     * Positions are the only key: getItem gives null and every id is 0.
     */
    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Loaded on every call, but attached only in the deviation 0 branch.
        Animation anim = AnimationUtils.loadAnimation(context,R.anim.rtilt);

        // A recycled cell is reused as is, which is why width, height and image are set again on
        // each call.
        if (convertView == null) {
            convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.grid_item, parent, false);
        }
        TextView tv = (TextView)convertView.findViewById(R.id.grid_text);
        ImageView iv = (ImageView)convertView.findViewById(R.id.grid_image);

        tv.setText(dataArrayList.get(position).getAppName());
        tv.setGravity(Gravity.CENTER);
        if (deviation==0){
            // Icons are square at a quarter of the screen width; for example 1080 px wide gives
            // 270 x 270 px.
            iv.getLayoutParams().width = displayMetrics.widthPixels/4;
            iv.getLayoutParams().height = displayMetrics.widthPixels / 4;
            iv.setAnimation(anim);
            // Only entry 0 decides between bundled drawables and URI icons for the whole list;
            // getView runs only when getCount is above 0, so get(0) exists. Positions past the
            // last listed drawable get no image set here.
            if (this.dataArrayList.get(0).getPhonePathForAppIcon() == null) {
                if (position == 0) {
                    iv.setImageResource(R.drawable.e1);
                }
                else if (position == 1) {
                    iv.setImageResource(R.drawable.e2);
                }
                else if (position == 2) {
                    iv.setImageResource(R.drawable.e3);
                }
                else if (position == 3) {
                    iv.setImageResource(R.drawable.e4);
                }
                else if (position == 4) {
                    iv.setImageResource(R.drawable.e5);
                }
                else if (position == 5) {
                    iv.setImageResource(R.drawable.e6);
                }
                else if (position == 6) {
                    iv.setImageResource(R.drawable.e7);
                }
                else if (position == 7) {
                    iv.setImageResource(R.drawable.e8);
                }
                else if (position == 8) {
                    iv.setImageResource(R.drawable.e9);
                }
                return convertView;
            }
        }
        else if (deviation==1){
            // Square icons at a sixth of the screen width; for example 1080 px wide gives 180 x
            // 180 px.
            iv.getLayoutParams().width = displayMetrics.widthPixels/6;
            iv.getLayoutParams().height = displayMetrics.widthPixels / 6;
            if (this.dataArrayList.get(0).getPhonePathForAppIcon() == null) {
                if (position == 0) {
                    iv.setImageResource(R.drawable.ll1);
                }
                else if (position == 1) {
                    iv.setImageResource(R.drawable.ll2);
                }
                else if (position == 2) {
                    iv.setImageResource(R.drawable.ll3);
                }
                else if (position == 3) {
                    iv.setImageResource(R.drawable.ll4);
                }
                else if (position == 4) {
                    iv.setImageResource(R.drawable.ll5);
                }
                else if (position == 5) {
                    iv.setImageResource(R.drawable.ll6);
                }
                return convertView;
            }

        }
        else if (deviation==2){
            iv.getLayoutParams().width = displayMetrics.widthPixels/6;
            iv.getLayoutParams().height = displayMetrics.widthPixels / 6;
            if (this.dataArrayList.get(0).getPhonePathForAppIcon() == null) {
                if (position == 0) {
                    iv.setImageResource(R.drawable.ss1);
                }
                else if (position == 1) {
                    iv.setImageResource(R.drawable.ss2);
                }
                else if (position == 2) {
                    iv.setImageResource(R.drawable.ss3);
                }
                else if (position == 3) {
                    iv.setImageResource(R.drawable.ss4);
                }
                else if (position == 4) {
                    iv.setImageResource(R.drawable.ss5);
                }
                else if (position == 5) {
                    iv.setImageResource(R.drawable.ss6);
                }
                return convertView;
            }
        }
        else {
            return convertView;
        }
        // Reached only for deviation 0, 1 or 2 when entry 0 has a phone path; each cell then
        // parses its own entry's path into a URI.
        iv.setImageURI(Uri.parse(this.dataArrayList.get(position).getPhonePathForAppIcon()));
        return convertView;
    }
}
