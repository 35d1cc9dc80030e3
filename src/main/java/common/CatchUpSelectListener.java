package common;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import functions.TriConsumer;

import tv.brilania.ultra.activities.CatchUpEpgActivity;
import tv.brilania.ultra.activities.CatchUpPlayActivity;
import tv.brilania.ultra.models.CatchUpEpg;
import tv.brilania.ultra.models.CatchupModel;

/**
 * Item callback (item, position, clicked) of CatchUpEpgActivity's lists; {@code kind} 0 the days,
 * 1 the programmes.
 */
public final class CatchUpSelectListener implements TriConsumer {
    public final CatchUpEpgActivity activity;
    public final int kind;

    public CatchUpSelectListener(CatchUpEpgActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object accept(Object item, Object position, Object clicked) {
        int pos = (Integer) position;
        switch (this.kind) {
            case 0:
                // Focusing a day shows its programmes; a click also moves focus to them. The day
                // already shown is not listed again, so focus moving on to its programmes stays.
                this.activity.dateFocusRow = pos;
                if (this.activity.dateAdapter.selectedPosition != pos) {
                    showDay(this.activity, pos);
                }
                if ((Boolean) clicked && this.activity.epgAdapter.getItemCount() > 0) {
                    this.activity.epgList.requestFocus();
                }
                break;
            case 1:
                this.activity.epgFocusRow = pos;
                if ((Boolean) clicked) {
                    // The player reads the day's programmes from the preferences and starts at
                    // "item_pos".
                    this.activity.prefs.saveCatchUpEpgs(new ArrayList<CatchUpEpg>(this.activity.epgAdapter.items));
                    Intent intent = new Intent(this.activity, CatchUpPlayActivity.class);
                    intent.putExtra("item_pos", pos);
                    this.activity.startActivity(intent);
                }
                break;
        }
        return null;
    }

    /**
     * Marks the day at position as chosen and lists its programmes: those of epgItems whose start
     * falls on the day's date.
     */
    public static void showDay(CatchUpEpgActivity activity, int position) {
        if (position < 0 || position >= activity.dateAdapter.getItemCount()) {
            return;
        }
        CatchupModel day = (CatchupModel) activity.dateAdapter.items.get(position);
        List<CatchUpEpg> programmes = new ArrayList<>();
        if (activity.epgItems != null) {
            for (Object o : activity.epgItems) {
                CatchUpEpg epg = (CatchUpEpg) o;
                if (epg.getStart() != null && epg.getStart().startsWith(day.getDate())) {
                    programmes.add(epg);
                }
            }
        }
        int old = activity.dateAdapter.selectedPosition;
        activity.dateAdapter.selectedPosition = position;
        if (old != position) {
            if (old >= 0) {
                activity.dateAdapter.notifyItemChanged(old);
            }
            activity.dateAdapter.notifyItemChanged(position);
        }
        activity.epgAdapter.items = programmes;
        activity.epgAdapter.notifyDataSetChanged();
    }
}
