package ui.listeners;

import functions.TriConsumer;

import tv.brilania.ultra.activities.SeasonActivity;

/**
 * Item callback (episode, position, clicked) of SeasonActivity's episode list: a click plays that
 * episode.
 */
public final class EpisodeClickListener implements TriConsumer {
    public final SeasonActivity activity;

    public EpisodeClickListener(SeasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object accept(Object episode, Object position, Object clicked) {
        if ((Boolean) clicked) {
            this.activity.playEpisode((Integer) position);
        }
        return null;
    }
}
