/*
 * Shows a channel's name and logo together with the title and description of an optional catch-up
 * EPG entry. The constructor stores channel and epg, sets the layout and a transparent window
 * background, then calls init, which reads both fields to fill the views.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import iptv.xciptv.ultra.R;

import java.text.SimpleDateFormat;
import java.util.Objects;

import app.base.BaseDialog;
import app.utils.AppUtils;
import tv.brilania.ultra.components.RemoteImageView;
import tv.brilania.ultra.models.CatchUpEpg;
import tv.brilania.ultra.models.SelectedChannel;
import ui.listeners.HostActivity;

/**
 * Info dialog
 */
@SuppressWarnings("deprecation")
public final class MovieInfoDialog extends BaseDialog {

    public final SelectedChannel channel;
    public final CatchUpEpg epg;
    public TextView titleView;
    public TextView programView;
    public TextView descriptionView;
    public RemoteImageView posterView;

    public MovieInfoDialog(HostActivity context, SelectedChannel channel, CatchUpEpg epg) {
        super(context);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Both fields are set before init runs at the end of the constructor, since init reads
        // them.
        this.channel = channel;
        this.epg = epg;
        setContentView(R.layout.dlg_movie_info);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        init();
    }

    @Override
    public final void init() {
        super.init();
        titleView = findViewById(R.id.txt_title);
        programView = findViewById(R.id.txt_program);
        descriptionView = findViewById(R.id.txt_description);
        posterView = findViewById(R.id.image_movie);
        // The program line is made visible even when epg is null, in which case it keeps its
        // layout text.
        programView.setVisibility(View.VISIBLE);
        CatchUpEpg epg = this.epg;
        // Without an EPG entry only the channel title and logo are filled in.
        if (epg != null) {
            programView.setText(AppUtils.toDisplayText(epg.getTitle()));
            descriptionView.setText(AppUtils.toDisplayText(epg.getDescription()));
        }
        // channel must not be null; its name and logo are read without a check.
        titleView.setText(channel.getChannel_name());
        String logo = channel.getLogo();
        // Transparent background and FIT_CENTER are set before setAttributes receives the logo, so
        // the whole logo is shown uncropped over the dialog.
        posterView.backgroundColorRes = R.color.transparent;
        posterView.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        posterView.setAttributes(logo);
    }

}
