/*
 * One listener class serves both the buttons and the list rows of list dialogs, with kind fixed
 * per instance. For button clicks, 0 calls onConfirm, 1 calls onCancel, and any other kind calls
 * refresh. For row clicks, kind 2 toggles the row's position in BaseListDialog's selection; any
 * other kind casts the dialog to HiddenCategoriesDialog and flips the tapped category's hidden
 * flag. Each cast fails when the dialog does not match the kind.
 */
package app.dialogs;

import android.view.View;
import android.widget.AdapterView;

import base.ListBaseDialog;

import tv.brilania.ultra.models.CategoryModel;

/**
 * Clicks of a list dialog. Kinds 0, 1 and 4 are its OK, Cancel and Select all buttons; 2 toggles a
 * row of the clear-content list (BaseListDialog), 3 toggles a category of HiddenCategoriesDialog.
 */
public final class ListItemClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {

    public final ListBaseDialog dialog;
    public final int kind;

    public ListItemClickListener(ListBaseDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                dialog.onConfirm();
                break;
            case 1:
                dialog.onCancel();
                break;
            default:
                dialog.refresh();
                break;
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 2: {
                BaseListDialog listDialog = (BaseListDialog) dialog;
                // The value is boxed so that remove(row) matches it by value instead of treating
                // row as an index.
                Integer row = position;
                if (listDialog.selectedPositions.contains(row)) {
                    listDialog.selectedPositions.remove(row);
                } else {
                    listDialog.selectedPositions.add(row);
                }
                // The adapter is given the same collection and then rebinds every row to show the
                // toggled state.
                listDialog.adapter.selected = listDialog.selectedPositions;
                listDialog.adapter.notifyDataSetChanged();
                break;
            }
            default: {
                HiddenCategoriesDialog hiddenDialog = (HiddenCategoriesDialog) dialog;
                CategoryModel category = (CategoryModel) hiddenDialog.pendingCategories.get(position);
                // Only pendingCategories changes here; nothing is stored, and the adapter is
                // handed the updated list to redraw.
                category.setHidden(!category.isHidden());
                hiddenDialog.adapter.updateItems(hiddenDialog.pendingCategories);
                break;
            }
        }
    }
}
