/*
 * Binds a channel's catch-up days into date rows and marks the row at selectedPosition as both
 * selected and activated. Focus goes to listener through FocusListener kind 1, and clicks through
 * ItemClickHandler kind 2. The marks are set only while a row binds. A caller that changes
 * selectedPosition must therefore notify the adapter before the marks move.
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import iptv.xciptv.ultra.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import functions.TriConsumer;
import tv.brilania.ultra.models.CatchupModel;
import views.TextFormatter;

/**
 * Days of a channel's catch-up guide: the day's name and its date ("MMM d"). selectedPosition is
 * the day whose programmes are shown.
 */
public final class CatchupAdapter extends RecyclerView.Adapter {
    public final Context context;
    public List items;
    public final TriConsumer listener;
    public int selectedPosition;

    public CatchupAdapter(Context context, List items, TriConsumer listener, int selectedPosition) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public final int getItemCount() {
        List list = this.items;
        // A null list counts as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows reuse CategoryViewHolder, and its sizeView carries the formatted date.
        return new CategoryViewHolder(TextFormatter.inflate(parent, R.layout.item_catch_up_date, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder vh = (CategoryViewHolder) holder;
        CatchupModel day = (CatchupModel) this.items.get(position);
        vh.nameView.setText(day.getName());
        // The stored date is "yyyy-MM-dd"; it shows as, for example, "Dec 16".
        String dateText = day.getDate();
        // When parsing fails, for example on a null date or a differently shaped one, the
        // exception is swallowed and the raw stored text is shown instead.
        try {
            dateText = new SimpleDateFormat("MMM d", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day.getDate()));
        } catch (Exception ignored) {
        }
        vh.sizeView.setText(dateText);
        // Both marks compare against selectedPosition, so at most one row looks chosen; none does
        // when the position is out of range.
        vh.itemView.setSelected(this.selectedPosition == position);
        vh.nameView.setActivated(this.selectedPosition == position);
        vh.itemView.setOnFocusChangeListener(new FocusListener(position, 1, this, day));
        vh.itemView.setOnClickListener(new ItemClickHandler(this, day, position, 2));
    }
}
