package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.models.EpisodeModel;

/**
 * Episode list of the series player: the season's episodes by title, the playing one selected. A
 * click goes to listener (SeriesPlayActivity plays that episode).
 */
public class SearchFragment extends DialogFragment {

    // Set by SeriesPlayActivity before the dialog is shown.
    public List episodes;
    public String seasonName;
    public int episodeIndex;
    public AdapterView.OnItemClickListener listener;

    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_episode_list, container, false);
        ((TextView) view.findViewById(R.id.txt_title)).setText(seasonName);

        ArrayList titles = new ArrayList();
        for (Object episode : episodes) {
            titles.add(((EpisodeModel) episode).getTitle());
        }
        listView = view.findViewById(R.id.episode_list);
        listView.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(listener);
        listView.setSelection(episodeIndex);
        listView.requestFocus();
        return view;
    }
}
