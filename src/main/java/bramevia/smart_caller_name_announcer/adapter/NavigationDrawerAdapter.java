/*
 * Binds a list of NavDrawerItem to RecyclerView rows inflated from nav_drawer_row.
 * onCreateViewHolder inflates a row and caches its title and icon views in a MyViewHolder,
 * onBindViewHolder fills those views from the item at the bound position, and getItemCount sizes
 * the list from the same list.
 */
package bramevia.smart_caller_name_announcer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bramevia.smart_caller_name_announcer.R;
import bramevia.smart_caller_name_announcer.model.NavDrawerItem;

import java.util.List;

/**
 * Rows of the drawer list: each shows its item's title and icon.
 */
public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {
    /**
     * Kept by reference, not copied, so any change to the caller's list changes what later binds
     * and counts return.
     */
    private List<NavDrawerItem> data;
    private LayoutInflater inflater;

    public NavigationDrawerAdapter(Context context, List<NavDrawerItem> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        return new MyViewHolder(inflater.inflate(R.layout.nav_drawer_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // RecyclerView passes positions from 0 to getItemCount() - 1.
        NavDrawerItem current = data.get(position);
        holder.title.setText(current.getTitle());
        holder.icon.setImageResource(current.getImage());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the two child views once per row, so rebinding a recycled row skips the lookups.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;

        MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            icon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }
}
