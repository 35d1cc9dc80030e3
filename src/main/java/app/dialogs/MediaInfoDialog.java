/*
 * Shows either details for one movie or series, or the app's notification list, with mode fixed by
 * the constructor: 0 for a movie, 1 for notifications and 2 for a series. init branches on mode,
 * so mode and item are set before init runs. The fields change type with the mode: in
 * notifications mode item holds the words and imageView holds a VerticalGridView, so every cast in
 * init must match the chosen mode. Only the movie mode starts a network request.
 */
package app.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import api.ApiFactory;

import app.adapters.NotificationAdapter;

import iptv.xciptv.ultra.R;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import app.base.BaseDialog;

import app.prefs.PrefsManager;

import tv.brilania.ultra.activities.HomeActivity;
import tv.brilania.ultra.components.RemoteImageView;
import tv.brilania.ultra.models.AppInfoModel;
import tv.brilania.ultra.models.MovieModel;
import tv.brilania.ultra.models.SeriesModel;
import tv.brilania.ultra.models.WordModels;

import ui.listeners.HostActivity;
import ui.listeners.SeasonLoadCallback;

public final class MediaInfoDialog extends BaseDialog {

    /**
     * mode is final and set only by the constructors, so a dialog never switches from one kind to
     * another.
     */
    public final int mode;
    public PrefsManager settings;
    public TextView titleText;
    public TextView descriptionText;
    public ViewGroup imageView;
    public Serializable item;

    public MediaInfoDialog(HostActivity context, SeriesModel seriesModel) {
        super(context);
        // Mode 2 reaches the default branch in init.
        mode = 2;
        settings = new PrefsManager(context);
        item = seriesModel;

        setContentView(R.layout.dlg_movie_info);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    public MediaInfoDialog(HostActivity context, MovieModel item) {
        super(context);
        mode = 0;

        settings = new PrefsManager(context);
        this.item = item;

        setContentView(R.layout.dlg_movie_info);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    public MediaInfoDialog(HomeActivity context) {
        super(context);
        mode = 1;
        // Notifications use their own layout, so the views looked up in init differ from those of
        // the detail modes.
        setContentView(R.layout.dlg_notifications);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    @Override
    public final void init() {
        switch (mode) {

            default:
                super.init();

                titleText = findViewById(R.id.txt_title);
                descriptionText = findViewById(R.id.txt_description);
                imageView = findViewById(R.id.image_movie);
                titleText.setText(((SeriesModel) item).getName());
                ((RemoteImageView) imageView).setAttributes(((SeriesModel) item).getStream_icon());
                // Series show their plot directly, while the movie branch sets no description
                // here.
                descriptionText.setText(((SeriesModel) item).getPlot());
                break;

            // This branch does not call super.init(), unlike the two detail branches.
            case 1:
                titleText = findViewById(R.id.header_text);
                imageView = findViewById(R.id.list);
                settings = new PrefsManager(getContext());
                // item now holds the words model, and the cast below relies on that.
                item = settings.getWords();
                titleText.setText(((WordModels) item).getNotifications());
                List<AppInfoModel.NotificationModel> notificationModels = settings.getAppInfo().getNotifications();
                NotificationAdapter adapter = new NotificationAdapter(notificationModels);
                ((VerticalGridView) imageView).setHasFixedSize(true);
                ((VerticalGridView) imageView).setPreserveFocusAfterLayout(true);
                ((VerticalGridView) imageView).setAdapter(adapter);
                // descriptionText is looked up only when the list is empty, so otherwise it stays
                // null in this mode.
                if (settings.getAppInfo().getNotifications().size() == 0) {
                    descriptionText = findViewById(R.id.txt_message);
                    descriptionText.setText(((WordModels) item).getNoNotifications());
                    descriptionText.setVisibility(View.VISIBLE);
                }
                break;

            case 0:
                super.init();

                titleText = findViewById(R.id.txt_title);
                descriptionText = findViewById(R.id.txt_description);
                imageView = findViewById(R.id.image_movie);
                titleText.setText(((MovieModel) item).getName());
                ((RemoteImageView) imageView).setAttributes(((MovieModel) item).getStream_icon());
                // The movie's details are requested only when isLoggedIn returns false, and the
                // reply goes to SeasonLoadCallback with code 3.
                if (!settings.isLoggedIn())
                    ApiFactory.create(settings.getServerUrl()).getVodInfo(settings.getUsername(), settings.getPassword(), ((MovieModel) item).getStream_id()).enqueue(new SeasonLoadCallback(this,3));
                break;
        }

    }

}
