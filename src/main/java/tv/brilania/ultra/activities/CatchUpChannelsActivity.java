/*
 * Shows the catch-up channels of one category, chosen by the title and category_id intent extras,
 * in a two-column grid with a search box. onCreate loads streams from ContentRepository using the
 * current search text, the category and the user's sort type. It binds them to
 * CatchUpChannelAdapter with a ChannelSelectListener and selects the first position. The back
 * button starts unfocusable and becomes focusable on the first key press; after that, UP from the
 * grid's top row moves focus to it. It reuses the category screen's layout and the same below-2
 * focus rule.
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

import ui.listeners.ChannelSelectListener;
import ui.listeners.SearchTextWatcher;

import app.adapters.CatchUpChannelAdapter;

import io.realm.RealmResults;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.apps.LiveVerticalGridView;

import app.utils.AppUtils;

public class CatchUpChannelsActivity extends BaseActivity implements View.OnClickListener {

    // --------------------------------------------------------------------------
    // Static Constants
    // --------------------------------------------------------------------------
    public static final int INITIAL_INDEX = 0;

    // --------------------------------------------------------------------------
    // View References
    // --------------------------------------------------------------------------
    public LiveVerticalGridView channelGrid;
    public ImageView            backButton;
    public TextView             titleText;
    public EditText             searchInput;

    // --------------------------------------------------------------------------
    // Data Members
    // --------------------------------------------------------------------------
    public CatchUpChannelAdapter adapter;
    public RealmResults          streams;
    /**
     * Replaced by the title extra in onCreate; if that extra is missing, title becomes null and
     * the title view shows empty text.
     */
    public String                title        = "";
    public String                categoryId;
    public String                searchQuery  = "";
    public int                   focusRow     = 0;
    /**
     * Records whether the back button has been made focusable, so dispatchKeyEvent switches it on
     * only once.
     */
    public boolean               backFocusable = false;

    // --------------------------------------------------------------------------
    // Lifecycle
    // --------------------------------------------------------------------------

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares activity_catch_up with the category screen, so the same view ids are looked up.
        setContentView(R.layout.activity_catch_up);
        AppUtils.prepareActivity(this);

        this.title      = this.getIntent().getStringExtra("title");
        this.categoryId = this.getIntent().getStringExtra("category_id");

        this.backButton = (ImageView) this.findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(this);
        // While unfocusable, the back button cannot take initial focus, which leaves that to the
        // grid; dispatchKeyEvent enables it on the first key press.
        this.backButton.setFocusable(false);

        this.titleText = (TextView) this.findViewById(R.id.txt_title);
        this.titleText.setSelected(true);
        this.titleText.setText(this.title);

        // A null categoryId from a missing extra is passed through unchanged, and the empty
        // searchQuery means this first load uses no search text.
        this.streams = ContentRepository.getCatchUpChannels(this, this.searchQuery, this.categoryId, AppUtils.getSortType(this));

        this.channelGrid = (LiveVerticalGridView) this.findViewById(R.id.list);
        // Channel selections are reported to a ChannelSelectListener tagged 0 that holds this
        // activity.
        this.adapter     = new CatchUpChannelAdapter(this, this.streams, new ChannelSelectListener(0, this));
        this.channelGrid.setAdapter(this.adapter);
        this.channelGrid.setLoop(false);

        if (AppUtils.isTv(this)) {
            this.channelGrid.setNumColumns(2);
        } else {
            this.channelGrid.setLayoutManager(new GridLayoutManager(this, 2));
            this.channelGrid.setHasFixedSize(true);
        }

        this.channelGrid.setPreserveFocusAfterLayout(true);
        this.adapter.selectPosition(0, Boolean.TRUE);

        this.searchInput = (EditText) this.findViewById(R.id.search_input);
        this.searchInput.setHint(strings.getSearch());
        // The watcher is tagged 1 here, where the category screen uses 0, so the same class serves
        // both screens.
        this.searchInput.addTextChangedListener(new SearchTextWatcher(1, this));

        setFullScreen();
    }

    // --------------------------------------------------------------------------
    // Key Event Dispatch
    // --------------------------------------------------------------------------

    /**
     * Enables the back button as focusable on the first key press, and moves
     * focus to it when the user presses UP while the channel grid holds focus
     * and its focused position is below 2.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Any key-down, not only UP, makes the back button focusable; the flag stops this from
        // repeating on later presses.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!this.backFocusable) {
                this.backButton.setFocusable(true);
                this.backFocusable = true;
            }
            // Positions 0 and 1 are the top row of the two-column grid, so UP there sends focus to
            // the back button and returning true consumes the event. From lower rows the key goes
            // to super for normal movement.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                    && this.channelGrid.hasFocus()
                    && this.focusRow < 2) {
                this.backButton.requestFocus();
                return true;
            }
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
