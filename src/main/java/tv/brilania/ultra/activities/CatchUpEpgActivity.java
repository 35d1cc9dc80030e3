/*
 * Shows the catch-up programme guide for the channel stored in preferences, with a date list
 * beside a programme list. onCreate fills the header from that channel and creates both adapters
 * empty, with CatchUpSelectListener tagged 0 for dates and 1 for programmes. It then shows the
 * progress animation and requests the channel's EPG table from the user's server with the stored
 * credentials, passing the result to a SeasonLoadCallback. If starting the request throws, a toast
 * appears and focus goes to the back button. dateFocusRow and epgFocusRow drive the
 * UP-to-back-button rule.
 */
package tv.brilania.ultra.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;

import app.activities.BaseActivity;

import common.CatchUpSelectListener;
import ui.listeners.SeasonLoadCallback;

import app.adapters.CatchupAdapter;

import iptv.xciptv.ultra.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

import widgets.CatchUpEpgAdapter;

import tv.brilania.ultra.apps.LiveVerticalGridView;
import tv.brilania.ultra.models.SelectedChannel;

import app.utils.AppUtils;

import selection.ItemSelectedListener;

import api.ApiFactory;

public class CatchUpEpgActivity extends BaseActivity implements View.OnClickListener {

    // --------------------------------------------------------------------------
    // Static Constants
    // --------------------------------------------------------------------------
    public static final int INITIAL_INDEX = 0;

    // --------------------------------------------------------------------------
    // View References
    // --------------------------------------------------------------------------
    public ImageView             channelLogo;
    public TextView              channelNameText;
    public ImageView             backButton;
    public LiveVerticalGridView dateList;
    public LiveVerticalGridView epgList;
    public GifImageView         progressBar;

    // --------------------------------------------------------------------------
    // Data Members
    // --------------------------------------------------------------------------
    public CatchupAdapter           dateAdapter;
    public CatchUpEpgAdapter     epgAdapter;
    public List                  epgItems;
    public List                  dateItems;
    public ArrayList             dateLabels;
    public SimpleDateFormat      dateFormat;
    public SimpleDateFormat      weekdayFormat;
    public SelectedChannel       channel;
    /**
     * A value of -1 means no row has been recorded yet; the UP check compares against 0, so -1
     * never triggers the jump to the back button.
     */
    public int                   dateFocusRow = -1;
    public int                   epgFocusRow  = -1;

    // --------------------------------------------------------------------------
    // Lifecycle
    // --------------------------------------------------------------------------

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_up_programs);
        AppUtils.prepareActivity(this);

        // In an English default locale, a date in early March formats as Mar 5, and weekdayFormat
        // gives the full day name such as Tuesday. SimpleDateFormat is not thread-safe, so these
        // instances belong to this activity's thread.
        this.dateFormat    = new SimpleDateFormat("MMM d", Locale.getDefault());
        this.weekdayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());

        setFullScreen();

        this.channelLogo     = (ImageView) this.findViewById(R.id.channel_image);
        this.channelNameText = (TextView) this.findViewById(R.id.channel_name);
        this.dateList        = (LiveVerticalGridView) this.findViewById(R.id.date_list);
        this.epgList         = (LiveVerticalGridView) this.findViewById(R.id.epg_list);
        this.progressBar     = (GifImageView) this.findViewById(R.id.progress_bar);
        // The progress view is hidden at first and shown again just before the EPG request is
        // issued.
        this.progressBar.setVisibility(View.GONE);

        this.backButton = (ImageView) this.findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(this);

        // The channel comes from preferences, not the intent, so it must already be stored; a null
        // value fails at the getChannel_num call.
        this.channel = prefs.getSelectedChannel();
        // For example, channel number 12 and name News give the header text 12 News.
        this.channelNameText.setText(this.channel.getChannel_num() + " " + this.channel.getChannel_name());
        this.channelNameText.setSelected(true);

        // Glide falls back to the launcher icon on its own when a load fails; this catch covers
        // only an exception thrown while starting the request, and then loads the icon directly.
        try {
            Glide.with(this)
                .load(this.channel.getLogo())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(this.channelLogo);
        } catch (Exception ignored) {
            Glide.with(this)
                .load(R.mipmap.ic_launcher)
                .into(this.channelLogo);
        }

        // The date list starts empty; nothing in onCreate adds dates to it.
        this.dateAdapter = new CatchupAdapter(this, new ArrayList<>(), new CatchUpSelectListener(this, 0), 0);
        this.dateList.setAdapter(this.dateAdapter);
        this.dateList.setLoop(false);
        this.dateList.setPreserveFocusAfterLayout(true);
        this.dateList.setOnChildViewHolderSelectedListener(new ItemSelectedListener());

        // Non-TV devices get a single-span GridLayoutManager, which is a plain vertical list; TV
        // keeps the grid view's own layout.
        if (!AppUtils.isTv(this)) {
            this.dateList.setLayoutManager(new GridLayoutManager(this, 1));
        }

        this.epgAdapter = new CatchUpEpgAdapter(this, new ArrayList(), new CatchUpSelectListener(this, 1));
        this.epgList.setAdapter(this.epgAdapter);
        this.epgList.setLoop(false);
        this.epgList.setPreserveFocusAfterLayout(true);

        if (!AppUtils.isTv(this)) {
            this.epgList.setLayoutManager(new GridLayoutManager(this, 1));
            ConstraintLayout mainLayout      = (ConstraintLayout) this.findViewById(R.id.main_lay);
            ConstraintSet    constraintSet   = new ConstraintSet();
            constraintSet.clone(mainLayout);

            // Place the status bar guideline at the height of the system status bar.
            int statusBarHeightId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight   = statusBarHeightId > 0
                ? this.getResources().getDimensionPixelSize(statusBarHeightId)
                : 0;

            constraintSet.setGuidelineBegin(R.id.status_bar_line, statusBarHeight);
            // Only applyTo writes the cloned set's changes back to main_lay, so it must follow
            // every change to the set.
            constraintSet.applyTo(mainLayout);
        }

        this.epgList.setOnChildViewHolderSelectedListener(new ItemSelectedListener());

        // The progress view is shown before the call so it covers the wait; the catch block hides
        // it again on failure.
        this.progressBar.setVisibility(View.VISIBLE);
        try {
            // The server URL, user name, password and stream id all come from preferences. The
            // call is asynchronous, so this catch sees only exceptions thrown while building or
            // enqueuing it, not a failed response.
            ApiFactory.create(prefs.getServerUrl())
                .getSimpleDataTable(prefs.getUserName(), prefs.getPassword(), this.channel.getStream_id())
                .enqueue(new SeasonLoadCallback(this, 0));
        } catch (Exception e) {
            Toast.makeText(this, "No EPG", Toast.LENGTH_SHORT).show();
            this.progressBar.setVisibility(View.GONE);
            // epgItems is set to an empty list on this path, and the back button is made focusable
            // and focused so the user can still leave.
            this.epgItems = new ArrayList<>();
            this.backButton.setFocusable(true);
            this.backButton.requestFocus();
        }
    }

    // --------------------------------------------------------------------------
    // Key Event Dispatch
    // --------------------------------------------------------------------------

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // UP at position 0 of whichever list holds focus moves focus to the back button and
        // consumes the key. Other cases, including -1 before any position is recorded, fall
        // through to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if ((this.dateList.hasFocus() && this.dateFocusRow == 0)
                    || (this.epgList.hasFocus() && this.epgFocusRow == 0)) {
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
