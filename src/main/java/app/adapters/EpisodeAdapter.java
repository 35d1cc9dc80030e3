/*
 * Binds one season's episodes, each with its title, picture and a bar showing how far it was
 * watched. Focus goes to listener through FocusListener kind 2, and clicks through
 * ItemClickHandler kind 4. The watched time comes from PrefsManager. It is found by seriesName,
 * then looked up by seasonName and the episode's title.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import iptv.xciptv.ultra.R;

import java.util.List;

import app.prefs.PrefsManager;
import app.utils.AppUtils;
import functions.TriConsumer;
import tv.brilania.ultra.models.EpisodeModel;
import tv.brilania.ultra.models.SeriesPositionModel;
import views.TextFormatter;

/**
 * Episodes of one season. The episode the series' saved position belongs to shows how far it was
 * watched; the position is read again on every bind, so notifyDataSetChanged shows a new one.
 */
public final class EpisodeAdapter extends RecyclerView.Adapter {
    public final Context context;
    public List items;
    public final String seriesName;
    public final String seasonName;
    public final TriConsumer listener;

    public EpisodeAdapter(Context context, List items, String seriesName, String seasonName, TriConsumer listener) {
        this.context = context;
        this.items = items;
        this.seriesName = seriesName;
        this.seasonName = seasonName;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        List list = this.items;
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EpisodeViewHolder(TextFormatter.inflate(parent, R.layout.item_episode, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EpisodeViewHolder vh = (EpisodeViewHolder) holder;
        EpisodeModel episode = (EpisodeModel) this.items.get(position);
        vh.nameView.setText(episode.getTitle());
        if (AppUtils.isTvDevice(this.context)) {
            vh.nameView.setSelected(true);
        }
        vh.imageView.setAttributes(episode.getStream_icon());

        // A new PrefsManager is built for every bound row, so each bind reads the stored position
        // as it is at that moment.
        SeriesPositionModel positionModel = new PrefsManager(this.context).getSeriesPosition(this.seriesName);
        // With no saved model the watched time is 0, so the bar is hidden.
        long watched = positionModel == null ? 0L : positionModel.getCurrentPosition(this.seasonName, episode.getTitle());
        // The model has a single duration, used for every episode's time. A duration of zero skips
        // the bar, which also avoids dividing by zero.
        if (watched > 0L && positionModel.getDuration() > 0L) {
            vh.progressBar.setMax(1000);
            // Progress is counted in thousandths. For example, 300000 watched of 1200000 gives
            // 300000*1000/1200000 = 250, a quarter of the bar; ProgressBar clamps anything above
            // 1000 to its max.
            vh.progressBar.setProgress((int) (watched * 1000L / positionModel.getDuration()));
            vh.progressBar.setVisibility(View.VISIBLE);
        } else {
            // Recycled rows need the bar hidden explicitly, or the progress of an earlier episode
            // would stay visible.
            vh.progressBar.setVisibility(View.GONE);
        }
        vh.itemView.setOnFocusChangeListener(new FocusListener(position, 2, this, episode));
        vh.itemView.setOnClickListener(new ItemClickHandler(this, episode, position, 4));
    }
}
