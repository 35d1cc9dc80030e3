/*
 * Lists playlist URLs for a ListView-style widget, with selectedIndex marking one row as active.
 * getView reuses convertView when given and fills in the name and URL. Only the active row shows
 * an expiry line, which PrefsManager formats from the URL.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import iptv.xciptv.ultra.R;

import java.util.List;

import app.prefs.PrefsManager;
import tv.brilania.ultra.models.AppInfoModel;

public final class PlaylistAdapter extends BaseAdapter {
    public final List items;
    public final LayoutInflater inflater;
    public final PrefsManager urlHelper;

    /**
     * Defaults to 0, so the first row is active until another index is set. Rows redraw with a new
     * value only after the adapter's data-change notification.
     */
    public int selectedIndex;
    /**
     * Points at the expiry view of whichever row getView built last, because each call overwrites
     * it.
     */
    public TextView expiredTextView;

    public PlaylistAdapter(Context context, List items) {
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.items = items;
        this.urlHelper = new PrefsManager(context);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_playlist, parent, false);
        }
        AppInfoModel.UrlModel item = (AppInfoModel.UrlModel) this.items.get(position);
        boolean isActive = position == this.selectedIndex;
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(item.getName());
        TextView expiredView = (TextView) convertView.findViewById(R.id.txt_expired_time);
        this.expiredTextView = expiredView;
        // INVISIBLE rather than GONE keeps the line's space, so active and inactive rows stay the
        // same height; the text is still filled for every row.
        expiredView.setVisibility(isActive ? View.VISIBLE : View.INVISIBLE);
        this.expiredTextView.setText("Expired: " + urlHelper.formatExpiry(item.getUrl()));
        ((TextView) convertView.findViewById(R.id.txt_url)).setText(item.getIsProtect() ? "Protected" : item.getUrl());
        ((ImageView) convertView.findViewById(R.id.active_state)).setEnabled(isActive);
        return convertView;
    }
}
