/*
 * Fills the list for a bulk-clear dialog. init reads the action code from the BulkActionDialog
 * this object must be, copies the recent series, channels or movies into that dialog's items2, and
 * shows their names through an ItemAdapter. refresh then marks every row selected by giving the
 * adapter a full list of indexes.
 */
package app.dialogs;

import android.content.Context;

import app.adapters.ItemAdapter;

import app.repository.ContentRepository;

import base.ListBaseDialog;

import java.util.ArrayList;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import tv.brilania.ultra.models.EPGChannel;
import tv.brilania.ultra.models.MovieModel;
import tv.brilania.ultra.models.SeriesModel;

import app.utils.AppUtils;

/**
 * Lists the recent channel, movie or series names for the clear-content dialog. selectedPositions
 * holds the selected indexes into items, and count holds the number of entries.
 */
public abstract class BaseListDialog extends ListBaseDialog {

    public ItemAdapter adapter;
    public ArrayList items;
    public ArrayList selectedPositions = new ArrayList<>();
    /**
     * count is the size of items2 after init, and refresh uses it as the exclusive upper bound of
     * the selected range.
     */
    public int count = 0;

    public BaseListDialog(Context context) {
        super(context);
        init();
    }

    @Override
    public final void init() {
        super.init();

        items = new ArrayList<>();
        // Content type, context and words come from the concrete dialog
        BulkActionDialog dialog = (BulkActionDialog) this;
        int action = dialog.action;
        Context context = dialog.context;
        // Any action other than 0 or 1 falls to default, so action 2, for example, lists series
        // names.
        switch (action) {
            default:
                titleText.setText(dialog.words.getClear_series_header());
                // items2 is a new list built from the repository result, and the names added to
                // items keep the same order, so position n in items names model n in items2.
                dialog.items2 = new ArrayList<>(ContentRepository.getRecentSeries(context, AppUtils.getSeriesSetting(context)));
                count = dialog.items2.size();
                for (Object item2 : dialog.items2)
                    items.add(((SeriesModel) item2).getName());
                break;

            case 0:
                titleText.setText(dialog.words.getClear_channel_header());
                dialog.items2 = new ArrayList<>(ContentRepository.getRecentChannels(context, "", AppUtils.getLiveSetting(context)));
                count = dialog.items2.size();
                for (Object item2 : dialog.items2) {
                    items.add(((EPGChannel) item2).getName());
                }
                break;

            case 1:
                titleText.setText(dialog.words.getClear_movie_header());
                dialog.items2 = new ArrayList<>(ContentRepository.getRecentMovies(context, "", AppUtils.getMovieSetting(context)));
                count = dialog.items2.size();
                for (Object item2 : dialog.items2) {
                    items.add(((MovieModel) item2).getName());
                }
                break;
        }
        adapter = new ItemAdapter(getContext(), items, -1);
        listView.setAdapter(adapter);
        // This dialog builds the shared ListItemClickListener with code 2.
        listView.setOnItemClickListener(new ListItemClickListener(this,2));
    }

    // Selects every entry of the list
    @Override
    public final void refresh() {

        // With count 3 this gives [0, 1, 2], and the adapter and this dialog then hold the same
        // list object.
        selectedPositions = new ArrayList<>(IntStream.range(0, count).boxed().collect(Collectors.toList()));
        adapter.selected = selectedPositions;
        adapter.notifyDataSetChanged();
    }
}
