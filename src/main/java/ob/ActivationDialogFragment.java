/*
 * Builds the activation screen from the stored labels and app info and reports the user's choice
 * to a SeasonSelectListener. onCreate makes the dialog non-cancelable, onCreateView fills the
 * labels and ids and wires both buttons to this fragment, and onClick closes the dialog and passes
 * the choice on.
 */
package ob;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.prefs.PrefsManager;

import callbacks.SeasonSelectListener;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.models.AppInfoModel;
import tv.brilania.ultra.models.WordModels;

/**
 * Shown while the device is not paid: its MAC address and device key to activate it with. It
 * cannot be dismissed; Retry (listener 0) checks the activation again, Exit (1) leaves the app.
 */
public class ActivationDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Must be set before either button is clicked, because onClick calls it without a check.
     */
    public SeasonSelectListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activation, container, false);
        PrefsManager prefs = new PrefsManager(getContext());
        WordModels words = prefs.getWords();
        AppInfoModel appInfo = prefs.getAppInfo();
        ((TextView) view.findViewById(R.id.str_mac_address)).setText(words.getMac_address());
        ((TextView) view.findViewById(R.id.str_device_key)).setText(words.getDevice_key());
        // Without stored app info, the MAC and key fields keep the layout's own text.
        if (appInfo != null) {
            ((TextView) view.findViewById(R.id.txt_mac_address)).setText(appInfo.getMacAddress());
            ((TextView) view.findViewById(R.id.txt_device_key)).setText(appInfo.getDevice_key());
        }
        Button retryButton = view.findViewById(R.id.btn_retry);
        Button exitButton = view.findViewById(R.id.btn_exit);
        // A label missing from the stored words leaves the layout's own button text.
        if (words.getRetry() != null) {
            retryButton.setText(words.getRetry());
        }
        if (words.getExit() != null) {
            exitButton.setText(words.getExit());
        }
        retryButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        // Retry starts with focus, so a D-pad press on it retries at once.
        retryButton.requestFocus();
        return view;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the listener runs; any view other than Retry counts as
        // Exit, choice 1.
        dismiss();
        listener.onSelected(view.getId() == R.id.btn_retry ? 0 : 1);
    }
}
