/*
 * Lists themes as image tiles and shows a check mark on the theme whose URL equals selectedUrl. A
 * click on a tile while enabled makes that theme the selection, rebinds all tiles so only it
 * carries the check, and then reports it to the listener; focus is reported with clicked false.
 * enabled is applied to a tile only when it is bound, so a caller that changes it must rebind
 * before the tiles change.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import functions.TriConsumer;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.models.AppInfoModel;

/**
 * The app info's themes: the background image and name, the one whose URL is selectedUrl checked.
 * While enabled the rows take focus and clicks; both go to listener as (theme, position, clicked).
 */
public final class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List themes;
    public final TriConsumer listener;
    /**
     * Matched with equals against each theme's URL; while it is null, no tile is checked.
     */
    public String selectedUrl;
    public boolean enabled;

    public ThemeAdapter(Context context, List themes, String selectedUrl, TriConsumer listener) {
        this.context = context;
        this.themes = themes;
        this.selectedUrl = selectedUrl;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return themes.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false)) {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppInfoModel.ThemeModel theme = (AppInfoModel.ThemeModel) themes.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.txt_name)).setText(theme.getName());
        Glide.with(context).load(theme.getUrl()).into((ImageView) view.findViewById(R.id.image));
        // A theme without a URL is never checked, even when selectedUrl is null too.
        boolean selected = theme.getUrl() != null && theme.getUrl().equals(selectedUrl);
        view.findViewById(R.id.checkbox).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // Disabled tiles cannot take focus, but they still get the click listener below, which
        // returns at once while enabled is false.
        view.setFocusable(enabled);
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                listener.accept(theme, position, false);
            }
        });
        view.setOnClickListener(v -> {
            if (!enabled) {
                return;
            }
            // The URL is stored before notifyDataSetChanged so the rebind moves the check; e.g.
            // clicking row 2 while row 0 was selected hides the check on row 0 and shows it on row
            // 2.
            selectedUrl = theme.getUrl();
            notifyDataSetChanged();
            // The listener runs after the selection is updated, so it already sees the new
            // selectedUrl.
            listener.accept(theme, position, true);
        });
    }
}
