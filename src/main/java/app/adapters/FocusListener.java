/*
 * Reports focus changes on word, catch-up, episode and catch-up EPG rows to the owning adapter's
 * listener. The constructors store the adapter, the position and either a holder or a model.
 * onFocusChange casts them back by kind: 0 word, 1 catch-up, 2 episode, and any other value the
 * catch-up EPG adapter. Every branch passes false as the third listener argument.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;

import widgets.CatchUpEpgAdapter;
import tv.brilania.ultra.models.CatchUpEpg;
import tv.brilania.ultra.models.CatchupModel;
import tv.brilania.ultra.models.EpisodeModel;

/** Focus handler shared by several adapters; {@code kind} tells which adapter it serves. */
public final class FocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final Object extra;
    public final int position;

    public FocusListener(WordAdapter adapter, int position, CheckableViewHolder viewHolder) {
        this.kind = 0;
        this.adapter = adapter;
        this.position = position;
        this.extra = viewHolder;
    }

    /**
     * The model must be Serializable. kind selects which adapter and model types onFocusChange
     * casts to, and 0 belongs to the word constructor.
     */
    public FocusListener(int position, int kind, RecyclerView.Adapter adapter, Serializable obj) {
        this.kind = kind;
        this.adapter = adapter;
        this.extra = obj;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                WordAdapter wordAdapter = (WordAdapter) this.adapter;
                CheckableViewHolder holder = (CheckableViewHolder) this.extra;
                if (hasFocus) {
                    // The word is read from the adapter's list when focus arrives, so it reflects
                    // the list at that moment rather than at bind time.
                    wordAdapter.listener.accept((String) wordAdapter.items.get(this.position), Integer.valueOf(this.position), false);
                }
                // Scale is set on both gain and loss, so a row grown to 1.2 returns to 1.0 when
                // focus leaves.
                holder.itemView.setScaleX(hasFocus ? 1.2f : 1.0f);
                holder.itemView.setScaleY(hasFocus ? 1.2f : 1.0f);
                break;
            case 1:
                CatchupAdapter catchupAdapter = (CatchupAdapter) this.adapter;
                CatchupModel catchupModel = (CatchupModel) this.extra;
                // This branch has no hasFocus check, unlike the others, so the listener hears both
                // gaining and losing focus.
                catchupAdapter.listener.accept(catchupModel, Integer.valueOf(this.position), false);
                break;
            case 2:
                EpisodeAdapter episodeAdapter = (EpisodeAdapter) this.adapter;
                EpisodeModel episodeModel = (EpisodeModel) this.extra;
                if (hasFocus) {
                    episodeAdapter.listener.accept(episodeModel, Integer.valueOf(this.position), false);
                }
                break;
            default:
                CatchUpEpgAdapter epgAdapter = (CatchUpEpgAdapter) this.adapter;
                CatchUpEpg epgItem = (CatchUpEpg) this.extra;
                if (hasFocus) {
                    epgAdapter.listener.accept(epgItem, Integer.valueOf(this.position), false);
                }
                break;
        }
    }
}
