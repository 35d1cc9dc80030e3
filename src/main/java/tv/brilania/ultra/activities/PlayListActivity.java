/*
 * Lists the playlists from the stored app info in a grid and remembers the chosen one under
 * "last_playlist_position". The screen also shows the QR code, MAC address, device key,
 * notification texts and an expiry date. Tapping a playlist opens an action dialog, and the add
 * button opens an add dialog, each toggled by fragment tag. savePlaylistPosition stores the
 * selection, resets the saved load time and reloads, and showLoadResult reports the outcome with a
 * toast. The back key and back button either show the exit dialog or finish, depending on the
 * "show_exit_dlg" extra.
 */
package tv.brilania.ultra.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;

import app.adapters.PlaylistAdapter;
import app.tasks.LoadActivity;

import iptv.xciptv.ultra.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import callbacks.SeasonSelectListener;

import fragments.AddPlaylistFragment;
import fragments.PlaylistActionFragment;

import app.prefs.PrefsManager;

import listeners.ButtonClickListener;

import toast.ToastHelper;

import tv.brilania.ultra.models.AppInfoModel;

import app.utils.AppUtils;

import ui.listeners.PlaylistActionCallback;

public class PlayListActivity extends LoadActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Parses the expiry date, which must be in yyyy-MM-dd form or it is not shown.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public GridView playListGrid;
    public PlaylistAdapter playlistAdapter;
    public ImageView backButton;
    public ImageView addPlaylistButton;
    public PrefsManager settings;
    public RelativeLayout progressBar;
    public AppInfoModel appInfo;
    /**
     * The same list backs the adapter and is indexed by onItemClick.
     */
    public List urlList;
    public AppCompatButton openWebsiteButton;

    /**
     * Stores the index under "last_playlist_position", which onCreate reads to preselect the grid,
     * then writes 0 under "last_loaded_time" and reloads.
     */
    public static void savePlaylistPosition(PlayListActivity activity, int selectedIndex) {

        SharedPreferences.Editor editor = activity.settings.preferences.edit();
        editor.putInt("last_playlist_position", selectedIndex);
        editor.apply();
        activity.settings.saveLong(0L, "last_loaded_time");
        activity.reloadPlaylist();
    }

    public final void showAddPlaylistDialog(AppInfoModel.UrlModel urlModel) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // An existing add dialog is removed instead of opening a second one, so repeated calls
        // toggle it; urlModel may be null, as from the add button.
        Fragment prev = fragmentManager.findFragmentByTag("fragment_add_playlist");
        if (prev != null) {
            transaction.remove(prev);
            transaction.commit();
        } else {
            SeasonSelectListener listener = new SeasonSelectListener(28, this);
            AddPlaylistFragment playlistFragment = new AddPlaylistFragment();
            playlistFragment.urlModel = urlModel;
            playlistFragment.listener = listener;
            playlistFragment.show(fragmentManager, "fragment_add_playlist");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is consumed here and returns true, so the default handling never finishes the
            // activity a second time.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (getIntent().getBooleanExtra("show_exit_dlg", false)) {
                    showExitDialog();
                } else {
                    finish();
                }
                return true;
            }
            // The back and add buttons start unfocusable so focus first lands on the grid; they
            // become focusable on the first key press while the grid holds focus.
            if (playListGrid.hasFocus()) {
                backButton.setFocusable(true);
                addPlaylistButton.setFocusable(true);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                if (getIntent().getBooleanExtra("show_exit_dlg", false)) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            // Opens the add dialog with no existing URL model.
            case R.id.add_playlist:
                showAddPlaylistDialog(null);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        AppUtils.init(this);
        // Read once here; later methods use settings and appInfo rather than reloading.
        settings = new PrefsManager(this);
        appInfo = settings.loadAppInfo();

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backButton.setFocusable(false);


        playListGrid = findViewById(R.id.play_list);

        urlList = appInfo.getUrlList();
        playlistAdapter = new PlaylistAdapter(this, urlList);
        playListGrid.setAdapter(playlistAdapter);
        playListGrid.setOnItemClickListener(this);
        // A failed read, such as a ClassCastException for a non-int value, leaves the selection at
        // 0.
        int selectedPosition = 0;
        try {
            selectedPosition = settings.preferences.getInt("last_playlist_position", 0);
        } catch (Exception e) {
        }
        // The adapter uses selectedIndex to mark the saved playlist, so it is set before the grid
        // is told to redraw.
        playlistAdapter.selectedIndex = selectedPosition;
        playlistAdapter.notifyDataSetChanged();
        playListGrid.setSelection(selectedPosition);
        playListGrid.smoothScrollToPosition(selectedPosition);

        TextView titleTextView = findViewById(R.id.txt_title);
        titleTextView.setText(strings.getPlaylists());

        TextView scanQrTextview = findViewById(R.id.str_scan_qr);
        scanQrTextview.setText(strings.getScan_code());
        TextView description = findViewById(R.id.txt_qr_description);
        description.setText(strings.getTo_add_manage());
        TextView macAddressTextview = findViewById(R.id.str_mac_address);
        macAddressTextview.setText(strings.getMac_address());
        TextView deviceKeyTextview = findViewById(R.id.str_device_key);
        deviceKeyTextview.setText(strings.getDevice_key());
        TextView notificationTitle = findViewById(R.id.str_notification_title);
        notificationTitle.setText(strings.getNotification_title());
        TextView notificationBody = findViewById(R.id.str_notification_body);
        notificationBody.setText(strings.getNotification_body());
        TextView macAddress = findViewById(R.id.txt_mac_address);
        macAddress.setText(settings.loadAppInfo().getMacAddress());
        TextView deviceKey = findViewById(R.id.txt_device_key);
        deviceKey.setText(appInfo.getDevice_key());
        // The website button is hidden on TV devices, where only the QR code is offered.
        openWebsiteButton = findViewById(R.id.btn_open_website);
        openWebsiteButton.setOnClickListener(new ButtonClickListener(3, this));
        if (AppUtils.isTv(this)) {
            openWebsiteButton.setVisibility(View.GONE);
        }

        try {
            // A missing or unparseable date throws into the empty catch and leaves the expiry text
            // unset.
            Date exp = dateFormat.parse(appInfo.getExpiredDate());
            // Expiry dates from the year 2440 on are not shown
            if (exp.getYear() < 540) {
                TextView expDateTxt = findViewById(R.id.txt_expire);
                expDateTxt.setText(appInfo.getExpiredDate());
            }
        } catch (Exception e) {
        }
        addPlaylistButton = findViewById(R.id.add_playlist);
        addPlaylistButton.setOnClickListener(this);
        // Unfocusable until the grid has focus; see dispatchKeyEvent.
        addPlaylistButton.setFocusable(false);


        progressBar = findViewById(R.id.progress_bar);
        ImageView qrCodeImageView = findViewById(R.id.qr_code_imageview);
        // The QR image is loaded from a URL built from the base URL, with the bundled drawable as
        // placeholder and error image; if building the URL throws, the drawable is loaded
        // directly.
        try {
            Glide.with(this).load(AppUtils.buildQrUrl(AppUtils.getBaseUrl(this))).placeholder(R.drawable.playlist_code).error(R.drawable.playlist_code).into(qrCodeImageView);
        } catch (Exception e) {
            Glide.with(this).load(R.drawable.playlist_code).into(qrCodeImageView);
        }

    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Positions past the last entry fall back to 0: with 3 playlists, position 5 selects index
        // 0.
        position = appInfo.getUrlList().size() - 1 < position ? 0 : position;
        AppInfoModel.UrlModel urlModel = appInfo.getUrlList().get(position);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Same toggle by tag as the add dialog: an open action dialog is removed, otherwise one is
        // opened for the tapped playlist and its index.
        Fragment prev = fragmentManager.findFragmentByTag("fragment_action_playlist");
        if (prev != null) {
            transaction.remove(prev);
            transaction.commit();
        } else {
            PlaylistActionCallback playlistActionCallback = new PlaylistActionCallback(this, position, urlModel);
            PlaylistActionFragment playlistActionFragment = new PlaylistActionFragment();
            playlistActionFragment.urlModel = urlModel;
            playlistActionFragment.actionCallback = playlistActionCallback;
            playlistActionFragment.show(fragmentManager, "fragment_action_playlist");
        }
    }

    /**
     * Hides the progress indicator in both cases, then shows a success toast or a short error
     * toast asking the user to check the URL.
     */
    @Override
    public final void showLoadResult(boolean success) {
        progressBar.setVisibility(View.GONE);
        Toast toast;
        if(success){
        	progressBar.setVisibility(View.GONE);
            toast = ToastHelper.createSuccessToast(this);
        }
        else{
            toast = ToastHelper.createErrorToast(this, getString(R.string.pls_check_your_url), Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
