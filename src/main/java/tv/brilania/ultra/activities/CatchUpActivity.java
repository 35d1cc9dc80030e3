/*
 * Lists catch-up categories in a two-column grid with a search box above it. onCreate loads the
 * categories from ContentRepository using searchQuery, which is empty at start, and hands them to
 * CatchUpCategoryAdapter. It preselects the first entry only when any exist. Typed text goes to a
 * SearchTextWatcher tagged 0. The UP key is intercepted so focus can jump from the grid's top row
 * back to the search box, with focusRow as the state that check reads; the back button finishes
 * the activity.
 */
package tv.brilania.ultra.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.repository.ContentRepository;

import app.activities.BaseActivity;

import ui.listeners.ActionCallback;
import ui.listeners.SearchTextWatcher;

import app.adapters.CatchUpCategoryAdapter;

import io.realm.RealmResults;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.apps.LiveVerticalGridView;

import app.utils.AppUtils;

public class CatchUpActivity extends BaseActivity implements View.OnClickListener {

    // --------------------------------------------------------------------------
    // Static Constants
    // --------------------------------------------------------------------------
    public static final int INITIAL_INDEX = 0;

    // --------------------------------------------------------------------------
    // View References
    // --------------------------------------------------------------------------
    public LiveVerticalGridView channelGrid;
    public TextView             titleText;
    public EditText             searchInput;

    // --------------------------------------------------------------------------
    // Data Members
    // --------------------------------------------------------------------------
    public CatchUpCategoryAdapter adapter;
    /**
     * Realm results for the current search; they may be null or empty, which is why the first
     * selection is guarded.
     */
    public RealmResults           results;
    public String                 searchQuery = "";
    /**
     * Focused grid position as last recorded; onCreate leaves it at 0, and dispatchKeyEvent reads
     * it to decide whether UP leaves the grid.
     */
    public int                    focusRow    = 0;

    // --------------------------------------------------------------------------
    // Lifecycle
    // --------------------------------------------------------------------------

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_up);
        AppUtils.prepareActivity(this);
        setFullScreen();

        ImageView backButton = (ImageView) this.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        this.titleText = (TextView) this.findViewById(R.id.txt_title);
        this.titleText.setText(strings.getCatch_up());
        this.titleText.setSelected(true);

        this.channelGrid = (LiveVerticalGridView) this.findViewById(R.id.list);

        // searchQuery is still empty here, so this first load uses no search text.
        this.results = ContentRepository.getCatchUpCategories(this, this.searchQuery);
        this.adapter = new CatchUpCategoryAdapter(this, this.results, new ActionCallback(this, 1));
        this.channelGrid.setAdapter(this.adapter);

        // A TV grid takes its column count directly; other devices get a two-span
        // GridLayoutManager, and setHasFixedSize tells RecyclerView that item changes do not
        // resize the grid itself.
        if (AppUtils.isTv(this)) {
            this.channelGrid.setNumColumns(2);
        } else {
            this.channelGrid.setLayoutManager(new GridLayoutManager(this, 2));
            this.channelGrid.setHasFixedSize(true);
        }

        this.channelGrid.setLoop(false);
        this.channelGrid.setPreserveFocusAfterLayout(true);

        // Selection is skipped for a null or empty result, so the adapter is never asked to select
        // an item that does not exist.
        if (this.results != null && !this.results.isEmpty()) {
            this.adapter.selectPosition(0, true);
        }

        this.searchInput = (EditText) this.findViewById(R.id.search_input);
        this.searchInput.setHint(strings.getSearch());
        // The watcher is tagged 0 with this activity; the channel screen uses the same class
        // tagged 1.
        this.searchInput.addTextChangedListener(new SearchTextWatcher(0, this));
    }

    // --------------------------------------------------------------------------
    // Key Event Dispatch
    // --------------------------------------------------------------------------

    /**
     * Moves focus back to the search input when the user presses UP while the
     * grid holds focus and its focused position is below 2.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // With two columns, positions 0 and 1 form the top row, so focusRow below 2 means UP would
        // leave the grid. Focus goes to the search box, and returning true consumes the key. Only
        // ACTION_DOWN is matched, so the later ACTION_UP still reaches super.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                && this.channelGrid.hasFocus()
                && this.focusRow < 2) {
            this.searchInput.requestFocus();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // --------------------------------------------------------------------------
    // Listeners
    // --------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            this.finish();
        }
    }
}
