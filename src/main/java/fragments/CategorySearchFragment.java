package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.adapters.SearchAdapter;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.models.CategoryModel;

import ui.listeners.SearchTextWatcher;

/**
 * The list of the playing category over the movie player: a search box filters it (the
 * SearchTextWatcher for one category) and a click plays the movie (listener).
 * mode is the SearchAdapter type: 0 live, 1 movies, 2 series.
 */
public class CategorySearchFragment extends DialogFragment {

    public CategoryModel category;
    public int mode;
    public AdapterView.OnItemClickListener listener;
    public String query = "";
    public EditText searchInput;
    public ListView listView;
    public SearchAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_list, container, false);
        TextView titleText = view.findViewById(R.id.txt_title);
        titleText.setText(category.getName());
        searchInput = view.findViewById(R.id.search_input);
        listView = view.findViewById(R.id.list);
        adapter = new SearchAdapter(requireContext(), category, mode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        searchInput.addTextChangedListener(new SearchTextWatcher(3, this));
        listView.requestFocus();
        return view;
    }
}
