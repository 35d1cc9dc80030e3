/*
 * Binds EPG channels into rows that show number, name and a Glide-loaded logo. It keeps one
 * selected row, whose selected and activated state is worked out again on every bind.
 * selectPosition stores the new position and asks RecyclerView to rebind the old and new rows. The
 * pendingFocus flag it sets is used up by the first bind of the new row, which then requests
 * focus. Subclasses supply onCreateViewHolder, and the holder must be a CatchUpChannelViewHolder,
 * because binding casts to it.
 */
package app.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import iptv.xciptv.ultra.R;

import java.util.List;

import app.utils.AppUtils;
import callbacks.ChannelClickCallback;
import tv.brilania.ultra.models.EPGChannel;

/**
 * Channel grid with a single selected row; subclasses give the row layout. Focus and clicks go to
 * listener.
 */
public abstract class ChannelBaseAdapter extends RecyclerView.Adapter {
    public final Context context;
    public List items;
    public final ChannelClickCallback listener;
    public int selectedPosition;
    public boolean pendingFocus;

    public ChannelBaseAdapter(Context context, List items, ChannelClickCallback listener) {
        this.selectedPosition = 0;
        this.pendingFocus = false;

        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        List list = this.items;
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CatchUpChannelViewHolder vh = (CatchUpChannelViewHolder) holder;
        EPGChannel channel = (EPGChannel) this.items.get(position);
        // The label joins number and name with one space, so channel 7 named News shows "7 News".
        vh.nameView.setText(channel.getNum() + " " + channel.getName());
        if (AppUtils.isTvDevice(this.context)) {
            // On TV devices the name is put in selected state at once, not only when the row gains
            // focus.
            vh.nameView.setSelected(true);
        }
        try {
            // A failed load shows the launcher icon. Any exception thrown while the load is
            // starting is ignored, such as Glide's refusal of a destroyed activity context, so
            // binding goes on.
            Glide.with(this.context).load(channel.getStream_icon()).placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher).into(vh.logoView);
        } catch (Exception ignored) {
        }
        vh.itemView.setOnFocusChangeListener(new ItemFocusListener(this, vh, channel, position, 3));
        vh.itemView.setOnClickListener(new ClickListener(this, channel, position, vh, 2));
        vh.itemView.setSelected(this.selectedPosition == position);
        vh.nameView.setActivated(this.selectedPosition == position);
        // Focus is requested once, and the flag is cleared first.
        if (this.selectedPosition == position && this.pendingFocus) {
            this.pendingFocus = false;
            vh.itemView.requestFocus();
        }
    }

    /**
     * Moves the selection, redrawing the old and new rows. The new row takes focus when asked.
     */
    public final void selectPosition(int position, boolean requestFocus) {
        this.pendingFocus = requestFocus;
        int oldPos = this.selectedPosition;
        this.selectedPosition = position;
        // -1 means there was no earlier selection, so only the new row is redrawn. The constructor
        // starts at 0, so the first move also redraws row 0.
        if (oldPos != -1) {
            notifyItemChanged(oldPos);
        }
        notifyItemChanged(this.selectedPosition);
    }
}
