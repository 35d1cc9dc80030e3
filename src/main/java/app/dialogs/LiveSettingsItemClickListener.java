package app.dialogs;

import android.view.View;
import android.widget.AdapterView;

import app.adapters.ItemAdapter;

/**
 * A row of the stream format list (action 0) or the sort list (1) becomes that list's one choice;
 * OK stores it.
 */
public final class LiveSettingsItemClickListener implements AdapterView.OnItemClickListener {

    public final LiveChannelSettingsDialog dialog;
    public final int action;

    public LiveSettingsItemClickListener(LiveChannelSettingsDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemAdapter adapter = action == 0 ? dialog.formatAdapter : dialog.sortAdapter;
        adapter.selected.clear();
        adapter.selected.add(position);
        adapter.notifyDataSetChanged();
    }
}
