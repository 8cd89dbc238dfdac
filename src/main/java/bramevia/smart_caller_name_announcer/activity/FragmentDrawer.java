/*
 * Builds the navigation drawer's list and ties it to the host's DrawerLayout and Toolbar. onCreate
 * loads the labels and the icon ids into static arrays, and onCreateView turns them into rows
 * through getData and shows them in a RecyclerView. Taps on a row are caught by
 * RecyclerTouchListener, passed to the listener the host set with setDrawerListener, and then the
 * drawer closes. setUp stores the drawer view and layout in static fields and attaches a toggle
 * that redraws the options menu, fades the toolbar while the drawer slides, and sets the static
 * back flag when the drawer opens.
 */
package bramevia.smart_caller_name_announcer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import bramevia.smart_caller_name_announcer.R;
import bramevia.smart_caller_name_announcer.adapter.NavigationDrawerAdapter;
import bramevia.smart_caller_name_announcer.model.NavDrawerItem;

import java.util.ArrayList;
import java.util.List;

public class FragmentDrawer extends Fragment {
    private static String TAG = FragmentDrawer.class.getSimpleName();
    /**
     * Static, so getData can read them without an instance. They are null until onCreate fills
     * them, and getData depends on that.
     */
    private static String[] titles=null;
    private static int[] images=null;

    private FragmentDrawerListener drawerListener;
    private RecyclerView recyclerView;
    private ActionBarDrawerToggle mDrawerToggle;
    private NavigationDrawerAdapter adapter;
    /**
     * Static and set only by setUp. A row tap reads them to close the drawer, so setUp must run
     * before the first tap.
     */
    public static View  containerView;
    public static DrawerLayout mDrawerLayout;
    /**
     * The drawer sets this to true when it opens. Nothing in this class sets it back to false.
     */
    public static boolean back;

    /**
     * Pairs each label with the icon at the same index, so the list has one row per label. Every
     * label index needs an icon at that index. With twelve icons, a thirteenth label would fail on
     * images[12].
     */
    public static List<NavDrawerItem> getData() {
        List<NavDrawerItem> data = new ArrayList<>();
        for(int i=0; i<titles.length; i++){
            NavDrawerItem navItem = new  NavDrawerItem();
            navItem.setTitle(titles[i]);
            navItem.setImage(images[i]);
            data.add(navItem);
        }
        return data;
    }

    public FragmentDrawer() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the labels from resources on every create, which overwrites the static arrays. The
        // icon order has to match the label order in the resource array.
        titles=getActivity().getResources().getStringArray(R.array.nav_drawer_labels);
        images= new int[]{R.mipmap.homen, R.mipmap.sharen, R.mipmap.raten,R.mipmap.fb, R.mipmap.google, R.mipmap.morenn, R.mipmap.logo_2,R.mipmap.bgcm,R.mipmap.nature,R.mipmap.faceart, R.mipmap.exit,R.mipmap.backst};

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);

        // getData runs here, after onCreate, so the static arrays are already set.
        adapter = new NavigationDrawerAdapter(getActivity(),getData());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The host must call setDrawerListener before any tap, because this field is not
                // checked for null.
                drawerListener.onDrawerItemSelected(view, position);
                mDrawerLayout.closeDrawer(containerView);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return layout;
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    /**
     * Call this from the host once the fragment is attached, because it calls getActivity().
     * fragmentId names the view that acts as the drawer, and closeDrawer is later called on that
     * view.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout,toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            @SuppressLint("NewApi")
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Invalidating the options menu makes the host rebuild its action items for the
                // drawer's new state. The same call is made on close.
                getActivity().invalidateOptionsMenu();
                back=true;

            }
            @Override
            @SuppressLint("NewApi")
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            @SuppressLint("NewApi")
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // slideOffset goes from 0 (closed) to 1 (open), so alpha goes from 1 down to 0.5.
                // At half open, 1 - 0.5/2 = 0.75.
                toolbar.setAlpha(1 - slideOffset /2);
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted so it runs after the current layout pass, when the drawer's open or
        // closed state is settled, and the toggle icon matches it.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches on the RecyclerView into row clicks and long clicks, using a
     * GestureDetector. Each callback gets the row view under the touch and its position.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true on the up
                    // event of a single tap. onInterceptTouchEvent uses that as its signal to fire
                    // a click.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press is reported from inside the detector, not from
                    // onInterceptTouchEvent. If the press is over empty space, findChildViewUnder
                    // returns null and nothing fires.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Every touch event is fed to the detector, but a click fires only when a finished tap
            // lands on a row. Drags and the down event fire nothing.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Always returns false so the RecyclerView keeps the event stream, and scrolling still
            // works.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }
}
