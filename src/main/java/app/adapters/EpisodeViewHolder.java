/*
 * Looks up an episode row's remote picture, title and progress bar once, when the holder is made.
 */
package app.adapters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.components.RemoteImageView;

/**
 * Holds the picture, name and watched-progress views of an episode row.
 */
public final class EpisodeViewHolder extends RecyclerView.ViewHolder {
    public final RemoteImageView imageView;
    public final TextView nameView;
    /**
     * EpisodeAdapter shows or hides this bar on every bind, depending on the saved watched time.
     */
    public final ProgressBar progressBar;

    public EpisodeViewHolder(View v) {
        super(v);
        this.imageView = v.findViewById(R.id.image_episode);
        this.nameView = v.findViewById(R.id.txt_name);
        this.progressBar = v.findViewById(R.id.progress_watched);
    }
}
