/*
 * Backs a list of option rows inflated from item_option, each with a name and a check icon. For
 * categories the check comes from the item itself. For any other item it comes from the stored
 * positions, and the item's text is its String.valueOf.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.models.CategoryModel;

/**
 * Rows of the list dialogs: a name and a check mark. Built with names and an index, the rows whose
 * positions are in selected are checked (-1 checks none); built with categories, the hidden ones
 * are checked.
 */
public final class ItemAdapter extends BaseAdapter {

    public final Context context;
    public List items;
    /**
     * Holds boxed Integer positions. contains compares by value, so position 3 matches a stored 3.
     */
    public ArrayList selected = new ArrayList<>();

    public ItemAdapter(Context context, List items, int selectedIndex) {
        this.context = context;
        this.items = items;
        // A negative index adds nothing, so no row starts checked.
        if (selectedIndex >= 0) {
            selected.add(selectedIndex);
        }
    }

    /**
     * This form leaves selected empty, because category rows take their check from isHidden.
     */
    public ItemAdapter(Context context, List categories) {
        this.context = context;
        this.items = categories;
    }

    public final void updateItems(List items) {
        this.items = items;
        // selected is kept as it is, so checks stay on the same positions even if the new list is
        // ordered differently.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // There is no null guard here, so items must be set before the list asks for its count.
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row has both its name and its check overwritten below, so nothing carries
        // over between positions.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_option, parent, false);
        Object item = items.get(position);
        boolean checked;
        String name;
        if (item instanceof CategoryModel) {
            name = ((CategoryModel) item).getName();
            checked = ((CategoryModel) item).isHidden();
        } else {
            name = String.valueOf(item);
            checked = selected.contains(position);
        }
        ((TextView) view.findViewById(R.id.txt_name)).setText(name);
        ((ImageView) view.findViewById(R.id.checkbox)).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
