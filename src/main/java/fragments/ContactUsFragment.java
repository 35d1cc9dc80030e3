/*
 * Shows a dialog that fills stored translated labels with the stored app info's MAC address and
 * device key, plus a fixed version string; the OK button closes it.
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

/**
 * Contact us (tag "fragment_contact_us"): the device's MAC address, device key and app version,
 * which support asks for.
 */
public final class ContactUsFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        PrefsManager prefs = new PrefsManager(requireContext());
        WordModels words = prefs.getWords();
        // getAppInfo may return null; then the MAC and device key lines show only their label
        // followed by ": " and no value.
        AppInfoModel appInfo = prefs.getAppInfo();
        ((TextView) view.findViewById(R.id.header_text)).setText(words.getContact_us());
        ((TextView) view.findViewById(R.id.txt_mac_address)).setText(words.getMac_address() + ": " + (appInfo == null ? "" : appInfo.getMacAddress()));
        ((TextView) view.findViewById(R.id.txt_device_key)).setText(words.getDevice_key() + ": " + (appInfo == null ? "" : appInfo.getDevice_key()));
        ((TextView) view.findViewById(R.id.txt_version)).setText(getString(R.string.contact_version) + ": 1.0.2");
        Button okButton = view.findViewById(R.id.btn_ok);
        okButton.setText(words.getOk());
        okButton.setOnClickListener(v -> dismiss());
        // OK takes focus so the first press of a remote's select key acts on it without moving
        // focus first.
        okButton.requestFocus();
        return view;
    }
}
