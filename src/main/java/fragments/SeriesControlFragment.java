package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import java.util.List;

import app.adapters.EpisodeAdapter;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.activities.SeriesPlayActivity;

import ui.listeners.ActionCallback;
import ui.listeners.HostActivity;

/**
 * The episode player's controls on TV: the TV controls plus the season's episode list, the
 * playing one focused. A click plays the episode (ActionCallback mode 6); when the countdown ends
 * the controls fade out but stay open, and moving in the list shows them again.
 */
public class SeriesControlFragment extends TvControlFragment {

    public int episodeIndex;
    public List episodes;
    public String seasonName;
    public HostActivity episodeListener;
    public TextView seasonText;
    public VerticalGridView episodeList;
    public EpisodeAdapter episodeAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_series_control;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        SeriesPlayActivity activity = (SeriesPlayActivity) getActivity();
        episodeListener = activity;
        seasonText = view.findViewById(R.id.txt_season);
        seasonText.setText(seasonName);
        episodeList = view.findViewById(R.id.episode_list);
        episodeList.setNumColumns(1);
        episodeAdapter = new EpisodeAdapter(activity, episodes, activity.seriesName, seasonName, new ActionCallback(this, 6));
        episodeList.setAdapter(episodeAdapter);
        episodeList.setSelectedPosition(episodeIndex);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        episodeList.requestFocus();
    }

    @Override
    public void hideControls() {
        showControls(Boolean.FALSE);
    }
}
