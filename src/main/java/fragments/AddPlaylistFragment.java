/*
 * Adds or edits one playlist in a dialog. onCreateView fills the fields and, when editing, finds
 * the entry's position in the stored app info. onClick checks the URL and hands name, URL and
 * position to PlaylistActionCallback.postChange, with this fragment as the callback for the reply.
 * onResponse stores the returned app info and passes the position to listener; onFailure shows the
 * network-error message.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.prefs.PrefsManager;
import app.tasks.LoadActivity;
import app.tasks.UiMessageTask;

import callbacks.SeasonSelectListener;

import iptv.xciptv.ultra.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import toast.ToastHelper;

import tv.brilania.ultra.models.ApiResponse;
import tv.brilania.ultra.models.AppInfoModel;

import ui.listeners.PlaylistActionCallback;

/**
 * Adds a playlist (urlModel null) or edits urlModel: the name and URL typed in are saved on the
 * backend, the reply's app info is stored and listener shows the list again.
 */
public class AddPlaylistFragment extends DialogFragment implements View.OnClickListener, Callback<ApiResponse> {

    public AppInfoModel.UrlModel urlModel;
    /**
     * Must be set before a reply arrives, since onResponse calls it without a null check.
     */
    public SeasonSelectListener listener;

    public EditText nameInput;
    public EditText urlInput;
    public Button saveButton;
    public Button cancelButton;
    /** Position of the edited playlist in the stored list, -1 when adding. */
    public int index = -1;
    public PrefsManager prefs;
    public LoadActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_playlist, container, false);
        activity = (LoadActivity) getActivity();
        prefs = new PrefsManager(activity);
        ((TextView) view.findViewById(R.id.txt_title)).setText(getString(urlModel == null ? R.string.add_playlist : R.string.edit_playlist));
        nameInput = view.findViewById(R.id.edit_name);
        urlInput = view.findViewById(R.id.edit_url);
        saveButton = view.findViewById(R.id.btn_save);
        cancelButton = view.findViewById(R.id.btn_cancel);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        if (urlModel != null) {
            nameInput.setText(urlModel.getName());
            urlInput.setText(urlModel.getUrl());
            // The first stored entry with the same URL and the same name is the one edited; if
            // none matches, index stays -1 and the reply is handled as an add.
            List urls = prefs.getAppInfo().getUrlList();
            for (int i = 0; i < urls.size(); i++) {
                AppInfoModel.UrlModel stored = (AppInfoModel.UrlModel) urls.get(i);
                // String.valueOf lets null names compare, so two null names count as equal.
                if (stored.getUrl().equals(urlModel.getUrl()) && String.valueOf(stored.getName()).equals(String.valueOf(urlModel.getName()))) {
                    index = i;
                    break;
                }
            }
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel) {
            dismiss();
            return;
        }
        String name = nameInput.getText().toString().trim();
        String url = urlInput.getText().toString().trim();
        // A playlist needs its URL; the name may stay empty.
        if (url.isEmpty()) {
            ToastHelper.makeText(activity, getString(R.string.playlist_url_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog closes right away, so the reply is handled later through the fields this
        // fragment kept.
        PlaylistActionCallback.postChange(activity, false, name, url, index, this);
        dismiss();
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        ApiResponse reply = response.body();
        // Without a body or app info nothing is stored and the list is not shown again.
        if (reply == null || reply.getAppInfo() == null) {
            return;
        }
        prefs.putString("app_info", prefs.gson.toJson(reply.getAppInfo()));
        // Adding to three playlists returns four, so position 3 (the last) is chosen; an edit
        // keeps its own position, e.g. 1.
        int position = index == -1 ? reply.getAppInfo().getUrlList().size() - 1 : index;
        listener.onSelected(position);
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable th) {
        // The network-error message.
        new UiMessageTask(activity, 4).run();
    }
}
