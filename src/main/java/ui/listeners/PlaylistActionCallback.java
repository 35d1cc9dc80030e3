package ui.listeners;

import android.content.Context;
import android.view.View;

import api.ApiFactory;
import api.PlayerApi;

import app.dialogs.ConfirmationListener;
import app.dialogs.MessageDialog;
import app.prefs.PrefsManager;
import app.tasks.UiMessageTask;
import app.utils.AppUtils;

import callbacks.SeasonSelectListener;

import okhttp3.FormBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ta.StringCodec;

import tv.brilania.ultra.activities.PlayListActivity;
import tv.brilania.ultra.models.ApiResponse;
import tv.brilania.ultra.models.AppInfoModel;

/**
 * What PlaylistActionFragment does with the playlist at position: 0 selects and loads it, 1 edits
 * it in AddPlaylistFragment, 2 deletes it on the backend after MessageDialog mode 1 asks.
 */
public final class PlaylistActionCallback implements ConfirmationListener, Callback<ApiResponse> {

    public final PlayListActivity activity;
    public final int position;
    public final AppInfoModel.UrlModel urlModel;

    public PlaylistActionCallback(PlayListActivity activity, int position, AppInfoModel.UrlModel urlModel) {
        this.activity = activity;
        this.position = position;
        this.urlModel = urlModel;
    }

    /**
     * Sends a playlist change to the backend: save (name and URL at index, -1 adds) or delete
     * (the entry at index). The reply holds the device's app info with its new playlist list.
     */
    public static void postChange(Context context, boolean delete, String name, String url, int index, Callback<ApiResponse> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", StringCodec.encode(AppUtils.getDeviceId(context)));
            jsonObject.put("name", name);
            jsonObject.put("url", url);
            jsonObject.put("index", index);
        } catch (Exception e) {
        }
        FormBody requestParams = new FormBody.Builder().add("data", StringCodec.encodeJson(jsonObject)).build();
        PlayerApi playerApi = ApiFactory.create("https://api.player.example/");
        Call<ApiResponse> call = delete ? playerApi.postPayloadThree(requestParams) : playerApi.postPayloadOne(requestParams);
        call.enqueue(callback);
    }

    public final void onAction(int action) {
        switch (action) {
            case 0:
                this.activity.progressBar.setVisibility(View.VISIBLE);
                this.activity.playlistAdapter.selectedIndex = this.position;
                this.activity.playlistAdapter.notifyDataSetChanged();
                PlayListActivity.savePlaylistPosition(this.activity, this.position);
                return;
            case 1:
                this.activity.showAddPlaylistDialog(this.urlModel);
                return;
            default: {
                MessageDialog dialog = new MessageDialog(this.activity, 1);
                dialog.listener = this;
                dialog.show();
            }
        }
    }

    /** Yes to the delete question. */
    @Override
    public final void onYes() {
        postChange(this.activity, true, this.urlModel.getName(), this.urlModel.getUrl(), this.position, this);
    }

    @Override
    public final void onNo() {
    }

    /** The backend deleted it: the stored list follows, and a later selection keeps its playlist. */
    @Override
    public final void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        ApiResponse reply = response.body();
        if (reply == null || reply.getAppInfo() == null) {
            return;
        }
        PrefsManager prefs = this.activity.settings;
        prefs.putString("app_info", prefs.gson.toJson(reply.getAppInfo()));
        int selected = prefs.preferences.getInt("last_playlist_position", 0);
        if (this.position < selected) {
            prefs.putInt(selected - 1, "last_playlist_position");
        }
        new SeasonSelectListener(28, this.activity).onSelected(-1);
    }

    @Override
    public final void onFailure(Call<ApiResponse> call, Throwable th) {
        // The network-error message.
        new UiMessageTask(this.activity, 4).run();
    }
}
