/*
 * Runs RecentClearTask through ContentRepository on the ids of the items the user selected in the
 * list, then closes the dialog. action picks the item type: 0 reads stream ids from EPGChannel
 * items, 1 reads stream ids from MovieModel items, and any other value reads series ids from
 * SeriesModel items. items2 must hold items of that type before onConfirm runs, or the casts throw
 * ClassCastException.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;

import app.repository.ContentRepository;

import app.tasks.RecentClearTask;

import java.util.ArrayList;

import tv.brilania.ultra.models.EPGChannel;
import tv.brilania.ultra.models.MovieModel;
import tv.brilania.ultra.models.SeriesModel;

/**
 * Runs a task on the stream or series ids of the selected items.
 */
@SuppressWarnings({"deprecation"})
@SuppressLint({"StaticFieldLeak", "SetTextI18n", "InflateParams"})
public final class BulkActionDialog extends BaseListDialog {

    public final int action;
    // Backing list indexed by the positions in selectedPositions.
    public ArrayList items2;

    public BulkActionDialog(Context context, int action) {
        this.action = action;
        super(context);
    }

    @Override
    public final void onConfirm() {
        switch (action) {
            case 0: {
                // The array holds one id per selected position, in the iteration order of
                // selectedPositions; with no selection an empty array is passed on.
                String[] ids = new String[selectedPositions.size()];
                int index = 0;
                for (Integer position : (ArrayList<Integer>) selectedPositions) {
                    ids[index] = ((EPGChannel) items2.get(position)).getStream_id();
                    index++;
                }
                // Stores the shared repository instance before it is used.
                ContentRepository.instance = ContentRepository.getInstance(context);
                // The third argument differs per type: 0 for channels, 2 for movies, 1 for series.
                ContentRepository.instance.executeTransaction(new RecentClearTask(ids, context, 0));
                dismiss();
                return;
            }
            case 1: {
                String[] ids = new String[selectedPositions.size()];
                int index = 0;
                for (Integer position : (ArrayList<Integer>) selectedPositions) {
                    ids[index] = ((MovieModel) items2.get(position)).getStream_id();
                    index++;
                }
                ContentRepository.instance = ContentRepository.getInstance(context);
                ContentRepository.instance.executeTransaction(new RecentClearTask(ids, context, 2));
                dismiss();
                return;
            }
            // Every action value other than 0 or 1 is handled as series.
            default: {
                String[] ids = new String[selectedPositions.size()];
                int index = 0;
                for (Integer position : (ArrayList<Integer>) selectedPositions) {
                    ids[index] = ((SeriesModel) items2.get(position)).getSeries_id();
                    index++;
                }
                ContentRepository.instance = ContentRepository.getInstance(context);
                ContentRepository.instance.executeTransaction(new RecentClearTask(ids, context, 1));
                dismiss();
                return;
            }
        }
    }

}
