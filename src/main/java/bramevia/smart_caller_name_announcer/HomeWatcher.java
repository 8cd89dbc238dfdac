package bramevia.smart_caller_name_announcer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the system's close-dialogs broadcast, which carries the reason "homekey" when Home is
 * pressed and "recentapps" when the recent apps are opened, and tells the listener.
 */
public class HomeWatcher {

    private final Context mContext;
    private OnHomePressedListener mListener;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            if (mListener == null || reason == null)
                return;
            if (reason.equals("homekey"))
                mListener.onHomePressed();
            else if (reason.equals("recentapps"))
                mListener.onRecentAppPressed();
        }
    };

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public interface OnHomePressedListener {
        void onHomePressed();

        void onRecentAppPressed();
    }
}
