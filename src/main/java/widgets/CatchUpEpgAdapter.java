/*
 * Binds each CatchUpEpg in items to a NotificationViewHolder row. Each row gets focus and click
 * handlers that carry its position, its programme and the code 3 back to this adapter. items is
 * public and not final, so the list of another day can be swapped in, and getItemCount treats a
 * null list as empty.
 */
package widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import iptv.xciptv.ultra.R;

import java.util.List;

import app.adapters.FocusListener;
import app.adapters.ItemClickHandler;
import app.adapters.NotificationViewHolder;
import app.utils.AppUtils;
import common.CatchUpSelectListener;
import tv.brilania.ultra.models.CatchUpEpg;
import views.TextFormatter;

/**
 * Programmes of one catch-up day: start and end time, title, description, a live mark for the
 * programme on air and an archive mark for those that can be played.
 */
public final class CatchUpEpgAdapter extends RecyclerView.Adapter {
    public final Context context;
    public List items;
    public final CatchUpSelectListener listener;

    public CatchUpEpgAdapter(Context context, List items, CatchUpSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only to
        // get layout params.
        return new NotificationViewHolder(TextFormatter.inflate(parent, R.layout.item_catch_up_epg, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotificationViewHolder vh = (NotificationViewHolder) holder;
        CatchUpEpg epg = (CatchUpEpg) this.items.get(position);
        vh.timeView.setText(timeOf(epg.getStart()) + " - " + timeOf(epg.getEnd()));
        vh.programView.setText(AppUtils.toDisplayText(epg.getTitle()));
        vh.descriptionView.setText(AppUtils.toDisplayText(epg.getDescription()));
        vh.liveView.setVisibility(epg.getNow_playing() == 1 ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the archive mark's space in the row, while the live mark above uses GONE
        // and frees its space.
        vh.imageView.setVisibility(epg.getHas_archive() == 1 ? View.VISIBLE : View.INVISIBLE);
        vh.itemView.setOnFocusChangeListener(new FocusListener(position, 3, this, epg));
        vh.itemView.setOnClickListener(new ItemClickHandler(this, epg, position, 3));
    }

    /** "yyyy-MM-dd HH:mm:ss" shows as "HH:mm". */
    public static String timeOf(String dateTime) {
        // Null gives "" and strings shorter than 16 characters pass through unchanged. From
        // "yyyy-MM-dd HH:mm:ss", characters 11 to 15 give "HH:mm", for example "20:00".
        if (dateTime == null || dateTime.length() < 16) {
            return dateTime == null ? "" : dateTime;
        }
        return dateTime.substring(11, 16);
    }
}
