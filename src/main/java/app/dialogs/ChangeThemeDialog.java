/*
 * Lets the user pick one of the themes stored in preferences from a horizontal list and confirm or
 * cancel with two buttons. The constructor sets the layout and a transparent window background,
 * then calls init. init loads the localized words, the current theme background URL and modal
 * color, builds ThemeAdapter with the current URL and an ActionCallback built with this dialog and
 * code 4, and wires the yes and no buttons to ThemeDialogClickListener with codes 0 and 1.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapters.ThemeAdapter;

import iptv.xciptv.ultra.R;

import java.util.Objects;

import app.activities.BaseActivity;
import app.base.BaseDialog;
import app.prefs.PrefsManager;
import tv.brilania.ultra.apps.HorizontalGridView;
import tv.brilania.ultra.models.AppInfoModel;
import tv.brilania.ultra.models.WordModels;
import app.utils.AppUtils;
import ui.listeners.ActionCallback;

public final class ChangeThemeDialog extends BaseDialog {
    public static final int DEFAULT_VALUE = 0;
    public TextView headerView;
    public PrefsManager prefs;
    public Button yesButton;
    public Button noButton;
    public HorizontalGridView themeList;
    public WordModels words;
    public String currentBgUrl;
    public String modalColor;

    public ChangeThemeDialog(BaseActivity context) {
        super(context);
        setContentView(R.layout.dlg_change_theme);
        // The window background is cleared so only the layout's own background shows;
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        init();
    }

    @Override
    public final void init() {
        super.init();
        headerView = findViewById(R.id.header_text);
        themeList = findViewById(R.id.list);
        Context context = getContext();
        prefs = new PrefsManager(context);
        words = prefs.getWords();
        String savedBgUrl = prefs.preferences.getString("current_theme_bg_url", null);
        // without a saved theme the first available one is used
        currentBgUrl = savedBgUrl == null && !prefs.getThemes().isEmpty() ? ((AppInfoModel.ThemeModel) prefs.getThemes().get(0)).getUrl() : savedBgUrl;
        // Falls back to "#033500" when no modal color has been saved.
        modalColor = prefs.preferences.getString("current_theme_modal_color", "#033500");
        headerView.setText(words.getChange_theme());
        ThemeAdapter adapter = new ThemeAdapter(getContext(), prefs.getThemes(), currentBgUrl, new ActionCallback(this, 4));
        themeList.setLoop(false);
        // In grid mode the list gets a single-row horizontal GridLayoutManager; otherwise the view
        // keeps its own layout manager.
        if (AppUtils.isGridMode(getContext())) {
            themeList.setHasFixedSize(true);
            themeList.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false));
        }

        // Keeps D-pad focus on the focused item when the list is laid out again.
        themeList.setPreserveFocusAfterLayout(true);
        themeList.setAdapter(adapter);
        // The adapter is enabled before the full rebind so every row is drawn in the enabled
        // state.
        adapter.enabled = true;
        adapter.notifyDataSetChanged();

        yesButton = findViewById(R.id.btn_yes);
        yesButton.setText(words.getYes());
        yesButton.setOnClickListener(new ThemeDialogClickListener(this, 0));

        noButton = findViewById(R.id.btn_no);
        noButton.setText(words.getNo());
        noButton.setOnClickListener(new ThemeDialogClickListener(this, 1));
    }


}
