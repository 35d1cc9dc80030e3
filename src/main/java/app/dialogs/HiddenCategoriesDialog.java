/*
 * Lets the user hide categories of one content type. init loads the stored categories and shows
 * detached copies whose hidden flags clicks change. saveHidden writes the hidden ones as a JSON
 * object into preferences and closes the dialog. onConfirm saves the edited copies, and onCancel
 * saves the stored categories as they are.
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;

import app.adapters.ItemAdapter;

import app.repository.ContentRepository;

import helpers.StringHelper;

import io.realm.RealmResults;

import base.ListBaseDialog;

import java.util.List;

import org.json.JSONObject;

import app.prefs.PrefsManager;

import tv.brilania.ultra.models.CategoryModel;
import tv.brilania.ultra.models.WordModels;

public final class HiddenCategoriesDialog extends ListBaseDialog {

    public final PrefsManager settings;
    public final String categoryType;
    public final WordModels words;
    public final Context context;
    public ItemAdapter adapter;
    public RealmResults categories;
    public List pendingCategories;

    public HiddenCategoriesDialog(Context context, String categoryType) {
        super(context);
        this.context = context;
        settings = new PrefsManager(context);
        words = settings.getWords();
        // categoryType is set before init runs because init picks the title and the query from it.
        this.categoryType = categoryType;
        init();
    }

    @Override
    public final void init() {
        super.init();
        // A null type leaves the dialog with its base title and no adapter.
        if (categoryType == null) {
            return;
        }

        String title;
        // Any type other than the two named ones gets the live title, which matches saveHidden's
        // default key.
        switch (categoryType) {
            case "vod_category":
                title = words.getHide_vod_category();
                break;

            case "series_category":
                title = words.getHide_series_category();
                break;

            default:
                title = words.getHide_live_category();
                break;
        }
        titleText.setText(title);

        categories = ContentRepository.getCategories(context, categoryType);
        // Clicks change detached copies, so the stored categories keep what was stored before.
        pendingCategories = ContentRepository.getRealm(context).copyFromRealm(categories);

        adapter = new ItemAdapter(getContext(), pendingCategories);
        listView.setAdapter(adapter);
        // This dialog builds the shared ListItemClickListener with code 3.
        listView.setOnItemClickListener(new ListItemClickListener(this,3));
    }


    @Override
    public final void onConfirm() {
        saveHidden(pendingCategories);
    }

    @Override
    public final void onCancel() {
        // Cancel still rewrites the preference from the stored flags, then dismisses.
        saveHidden(categories);
    }

    @Override
    public final void refresh() {
        // Select all marks every category hidden; OK stores that.
        for (Object item : pendingCategories)
            ((CategoryModel) item).setHidden(true);
        adapter.updateItems(pendingCategories);
    }

    public final void saveHidden(List<CategoryModel> categories) {
        JSONObject hiddenCategories = new JSONObject();
        // Each hidden category adds the key id + name with the value "1", so id 12 and name "News"
        // give "12News". An item whose put throws is left out.
        for (CategoryModel item : categories)
            try {
                if (item.isHidden())
                    hiddenCategories.put(item.getId() + item.getName(), "1");
            } catch (Exception ignored) {
            }

        String hiddenCategoryKey;
        switch (categoryType) {
            default:
                hiddenCategoryKey = "invisible_live_categories";
                break;

            case "vod_category":
                hiddenCategoryKey = "invisible_vod_categories";
                break;

            case "series_category":
                hiddenCategoryKey = "invisible_series_categories";
                break;

        }
        SharedPreferences.Editor editor = settings.preferences.edit();
        // The preference key is the type's key with PrefsManager.keySuffix appended.
        editor.putString(StringHelper.builderOf(hiddenCategoryKey).append(PrefsManager.keySuffix).toString(), hiddenCategories.toString());
        editor.apply();
        editor.commit();
        // Both onConfirm and onCancel end here, so either one closes the dialog.
        dismiss();
    }

}
