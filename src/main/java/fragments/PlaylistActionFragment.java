/*
 * Shows one playlist's name with select, edit and delete buttons; a click closes the dialog and
 * reports the choice to actionCallback as a number. urlModel must be set before the view is built,
 * since onCreateView reads its name, and actionCallback before any click.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.prefs.PrefsManager;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.models.AppInfoModel;
import tv.brilania.ultra.models.WordModels;

import ui.listeners.PlaylistActionCallback;

/**
 * The choices for one playlist: select (load it), edit or delete; each goes to actionCallback.
 */
public class PlaylistActionFragment extends DialogFragment implements View.OnClickListener {

    public AppInfoModel.UrlModel urlModel;
    public PlaylistActionCallback actionCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist_action, container, false);
        ((TextView) view.findViewById(R.id.txt_title)).setText(urlModel.getName());
        Button selectButton = view.findViewById(R.id.btn_select);
        Button editButton = view.findViewById(R.id.btn_edit);
        Button deleteButton = view.findViewById(R.id.btn_delete);
        WordModels words = new PrefsManager(getContext()).getWords();
        // The delete label is replaced only when the stored words hold one; otherwise the layout's
        // own text stays.
        if (words.getStr_delete() != null) {
            deleteButton.setText(words.getStr_delete());
        }
        selectButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        selectButton.requestFocus();
        return view;
    }

    @Override
    public void onClick(View view) {
        // The dialog closes first, and only then does the callback run.
        dismiss();
        int id = view.getId();
        // Select gives 0, edit gives 1, and any other id gives 2, which in this layout can only be
        // the delete button.
        actionCallback.onAction(id == R.id.btn_select ? 0 : id == R.id.btn_edit ? 1 : 2);
    }
}
