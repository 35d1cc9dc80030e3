/*
 * Binds the EPGChannel list into item_live_channel rows showing number, name, logo, favourite mark
 * and archive mark. Each bind gives the row focus, click and long-click handlers built with this
 * adapter; the long-click one calls listener.onChannelAction. Selection is drawn from
 * selectedPosition at bind time, so a caller changes it and then rebinds the rows. Setting
 * requestFocusPending before that rebind lets the selected row take focus once.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import iptv.xciptv.ultra.R;

import java.util.List;

import app.prefs.PrefsManager;
import app.utils.AppUtils;
import callbacks.ChannelClickCallback;
import tv.brilania.ultra.models.EPGChannel;
import views.TextFormatter;

/**
 * Live channel list. selectedPosition is the row shown selected (the playing channel), and
 * requestFocusPending lets one later bind pull focus to it. Focus, click and long click go to
 * listener.
 */
public final class LiveChannelAdapter extends RecyclerView.Adapter {
    public final Context context;
    public List channels;
    public final ChannelClickCallback listener;
    public int selectedPosition;
    public boolean requestFocusPending;

    public LiveChannelAdapter(Context context, List channels, ChannelClickCallback listener) {
        // -1 matches no position, so no row is selected until a caller sets one.
        this.selectedPosition = -1;
        this.requestFocusPending = false;

        this.context = context;
        this.channels = channels;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        List list = this.channels;
        // A null list counts as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = TextFormatter.inflate(parent, R.layout.item_live_channel, parent, false);
        // In a horizontal row (search) a channel takes its own width, not the row's.
        if (((RecyclerView) parent).getLayoutManager().canScrollHorizontally()) view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return new LiveChannelViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveChannelViewHolder vh = (LiveChannelViewHolder) holder;
        EPGChannel channel = (EPGChannel) this.channels.get(position);
        vh.numberView.setText(String.valueOf(channel.getNum()));
        vh.nameView.setText(channel.getName());
        if (AppUtils.isTvDevice(this.context)) {
            vh.nameView.setSelected(true);
        }
        try {
            // Glide errors are swallowed so a bad icon never stops the row from binding; the
            // placeholder and error both fall back to the launcher icon.
            Glide.with(this.context).load(channel.getStream_icon()).placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher).into(vh.logoView);
        } catch (Exception ignored) {
        }
        vh.favView.setVisibility(channel.is_favorite() ? View.VISIBLE : View.GONE);
        // The archive mark shows when the live settings ask for it and the channel has catch-up.
        boolean archive = new PrefsManager(context).sharedPreferences.getBoolean("visible_archive_icon", false) && channel.getTv_archive() == 1;
        vh.archiveView.setVisibility(archive ? View.VISIBLE : View.GONE);
        // Handlers are rebuilt on every bind because holders are recycled; each carries this row's
        // channel and position.
        vh.itemView.setOnFocusChangeListener(new ItemFocusListener(this, vh, channel, position, 4));
        vh.itemView.setOnClickListener(new ClickListener(this, channel, position, vh, 1));
        vh.itemView.setOnLongClickListener(new ItemClickHandler(this, channel, position, 5));
        // Set on every bind, so a recycled holder loses the selection it showed for another row.
        vh.itemView.setSelected(this.selectedPosition == position);
        if (this.requestFocusPending && this.selectedPosition == position) {
            // Cleared before requestFocus so only one bind takes focus; if the selected row is
            // never bound, the flag stays set.
            this.requestFocusPending = false;
            vh.itemView.requestFocus();
        }
    }
}
