/*
 * Start-up screen that shows the logo and the stored device details. On API levels 23 to 29 it
 * requests any missing runtime permissions, then registers the device by posting encoded device
 * data. The reply goes to a ResponseCallback bound to this activity. onAppInfoLoaded stores
 * appInfo, records whether the version is in review, and then either toggles the activation dialog
 * or loads the playlist. navigateNext opens the home screen or the playlist screen.
 */
package tv.brilania.ultra;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.repository.ContentRepository;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import fb.ResponseCallback;

import ui.listeners.RepositoryTask;

import app.tasks.LoadActivity;
import app.tasks.UiMessageTask;

import iptv.xciptv.ultra.R;

import java.util.ArrayList;

import callbacks.SeasonSelectListener;

import okhttp3.FormBody;

import app.dialogs.MessageDialog;

import ob.ActivationDialogFragment;

import org.json.JSONObject;

import app.prefs.PrefsManager;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;

import actions.IndexedAction;

import ta.StringCodec;

import api.ApiFactory;
import api.PlayerApi;

import tv.brilania.ultra.activities.HomeActivity;
import tv.brilania.ultra.activities.PlayListActivity;
import tv.brilania.ultra.apps.XtreamPlayerAPP;
import tv.brilania.ultra.models.ApiResponse;
import tv.brilania.ultra.models.AppInfoModel;
import tv.brilania.ultra.models.WordModels;

import app.utils.AppUtils;

public class SplashActivity extends LoadActivity {

    public GifImageView logoGif;
    public ImageView logoImage;
    public static final int DEFAULT_STATE = 0;

    public ConstraintLayout deviceInfoLayout;
    public TextView macAddressView;
    public TextView deviceKeyView;
    public TextView macAddressText;
    public TextView deviceKeyText;

    /**
     * May be null, in which case updateDeviceInfo hides the device panel.
     */
    public AppInfoModel appInfo;

    /**
     * Requires a non-null activity.appInfo, which it dereferences without a check.
     */
    public static void onAppInfoLoaded(SplashActivity activity) {
        String macAddress = activity.appInfo.getMacAddress();
        // Use the MAC address as the Crashlytics user id
        FirebaseCrashlytics.getInstance().setUserId(macAddress);

        PrefsManager prefsManager = activity.prefs;
        prefsManager.putString("app_info", prefsManager.gson.toJson(activity.appInfo));
        activity.updateDeviceInfo();
        long versionCode = activity.appInfo.getVersionCode();
        // Removing the dots turns "1.0.2" into 102, so is_in_review is true only for a version
        // code below 102. For example, 101 gives true and 102 gives false.
        activity.prefs.putBoolean("is_in_review", versionCode < Long.parseLong("1.0.2".replaceAll("\\.", "")));

        AppInfoModel model = activity.appInfo;
        if (!model.getIsPaid()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Committing a transaction or showing a dialog after the state is saved throws
            // IllegalStateException, so nothing is done in that case.
            if (!fragmentManager.isStateSaved()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment existing = fragmentManager.findFragmentByTag("fragment_activation");
                // If a dialog already exists under the tag, it is removed rather than shown again.
                // A second call therefore closes it instead of stacking two dialogs.
                if (existing != null) {
                    transaction.remove(existing);
                    transaction.commit();
                } else {
                    ActivationDialogFragment dialogFragment = new ActivationDialogFragment();
                    dialogFragment.listener = new SeasonSelectListener(27, activity);
                    dialogFragment.show(fragmentManager, "fragment_activation");
                }
            }
        } else {
            // Paid accounts skip activation and go straight to loading the playlist.
            activity.loadPlaylist(model);
        }
    }

    public static void showExitDialog(SplashActivity activity) {
        MessageDialog dialog = new MessageDialog(activity, 3);
        dialog.listener = new ResponseCallback(activity);
        dialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AppUtils.prepareActivity(SplashActivity.this);

        logoImage = findViewById(R.id.logo);
        logoGif = findViewById(R.id.logo_gif_indicator);
        // TV devices show the static logo and phones show the animated GIF; exactly one of the two
        // is visible.
        boolean isTV = AppUtils.isTV(this);
        logoImage.setVisibility(isTV ? View.VISIBLE : View.GONE);
        logoGif.setVisibility(isTV ? View.GONE : View.VISIBLE);

        deviceInfoLayout = findViewById(R.id.device_lay_info);
        macAddressView = findViewById(R.id.str_mac_address);
        deviceKeyView = findViewById(R.id.str_device_key);
        // strings may be null, and then the label captions are left unset.
        if(strings != null) {
            macAddressView.setText(strings.getMac_address());
            deviceKeyView.setText(strings.getDevice_key());
        }
        macAddressText = findViewById(R.id.txt_mac_address);
        deviceKeyText = findViewById(R.id.txt_device_key);

        // Fills the device panel from stored app info before registration starts, and
        // updateDeviceInfo hides the panel if that info is null.
        appInfo = prefs.getAppInfo();
        updateDeviceInfo();

        // Runtime permissions exist from API 23 onward. Outside 23 to 29 this block is skipped and
        // registration starts at once.
        if (Build.VERSION.SDK_INT > 22 && Build.VERSION.SDK_INT <= 29) {

            ArrayList PermissionAllow = new ArrayList ();
            ArrayList PermissionDisAllow = new ArrayList ();

            // checkPermission adds each permission not yet granted to PermissionDisAllow, and that
            // list alone decides whether a request is made.
            if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionDisAllow)) {
                PermissionAllow.add("READ / WRITE SD CARD");
            }

            if (!checkPermission(Manifest.permission.READ_PHONE_STATE, PermissionDisAllow)) {
                PermissionAllow.add("READPHONE");
            }

            if (!checkPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS, PermissionDisAllow)) {
                PermissionAllow.add("MODIFY_AUDIO_SETTINGS");
            }

            if (PermissionDisAllow.size() > 0) {
                // We DO NOT have Permission.
                String a[] = new String[PermissionDisAllow.size()];
                // The array is sized to match the list. If only READ_PHONE_STATE is missing, a
                // one-element request is made and registration waits for
                // onRequestPermissionsResult.
                a = (String[]) PermissionDisAllow.toArray(a);
                ActivityCompat.requestPermissions(SplashActivity.this, a, 1);
            } else {
                // Have Permission
                registerDevice();
            }
        } else {
            // Have Permission
            registerDevice();
        }
    }

    /**
     * Needs the views looked up in onCreate, because calling it before they are assigned would
     * dereference null fields.
     */
    public final void updateDeviceInfo() {
        if(appInfo != null) {
            macAddressText.setText(appInfo.getMacAddress());
            deviceKeyText.setText(appInfo.getDevice_key());
            deviceInfoLayout.setVisibility(View.VISIBLE);
        } else {
            deviceInfoLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true when the permission is granted. It also returns true when the permission is not
     * granted but a rationale should be shown. In both non-granted cases the permission is still
     * added to the list, so it is requested either way.
     */
    public final boolean checkPermission(String strPermission, ArrayList permissionDisAllow) {
        int result = ContextCompat.checkSelfPermission(this, strPermission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            permissionDisAllow.add(strPermission);
            // We do not have permission...
            if (shouldShowRequestPermissionRationale(strPermission)) {
                // This happens after a user denial the permission
                return true;
            }
            return false;
        }
    }

    /**
     * Builds the device JSON, encodes the whole object as a string and posts it as the single form
     * field "data". enqueue runs the request asynchronously, and the reply goes to a
     * ResponseCallback bound to this activity.
     */
    public final void registerDevice() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The device id is encoded on its own before it goes into the JSON, and the finished
            // object is then encoded again below.
            jsonObject.put("device_id", StringCodec.encode(AppUtils.getDeviceId(this)));
            jsonObject.put("app_type", "Android");
            // Gives "w-tv-1.0.2" on a TV and "w-phone-1.0.2" on a phone.
            jsonObject.put("version", "w-" + (AppUtils.isTV(this)? "tv-" : "phone-") + "1.0.2");
            jsonObject.put("language_version", "1");
            jsonObject.put("app_name", "xciptvultra");

        } catch (Exception e){
        }
        // If any put fails, the exception is ignored and the object is sent with only the fields
        // added so far.
        String jsonString = StringCodec.encodeJson(jsonObject);

        // One form field: "data" holds the encoded JSON.
        FormBody requestParams = new FormBody.Builder().add("data", jsonString).build();

        // Creating a Retrofit instance using the ApiFactory class and creating a PlayerApi instance using that Retrofit instance
        PlayerApi playerApi = ApiFactory.create("https://api.player.example/");

        Call<ApiResponse> apiResponseCall = playerApi.postPayloadTwo(requestParams);

        apiResponseCall.enqueue(new ResponseCallback(SplashActivity.this));
    }

    @Override
    public final void navigateNext(boolean isNext) {
        // On true, it runs two repository transactions, each with a new PrefsManager, and then
        // opens the home screen. getInstance is called again before the second transaction, which
        // reassigns the static instance.
        if(isNext) {
            ContentRepository.instance = ContentRepository.getInstance(this);
            ContentRepository.instance.executeTransaction(new RepositoryTask(2, new PrefsManager(this)));
            ContentRepository.instance = ContentRepository.getInstance(this);
            ContentRepository.instance.executeTransaction(new IndexedAction(23, new PrefsManager(this), this));
            openActivity(HomeActivity.class);
        } else {
            // Posts the message task to the UI thread, then opens the playlist screen with
            // show_exit_dlg set so that screen shows its exit dialog.
            runOnUiThread(new UiMessageTask(SplashActivity.this, 0));
            Intent intent = new Intent(SplashActivity.this, PlayListActivity.class);
            intent.putExtra("show_exit_dlg", true);
            startActivity(intent);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Back is consumed and exits the app; its key-up and all other keys
        // fall through to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    exitApp();
                    return true;
                default:
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Registration runs whatever the user chose, since grantResults is not inspected and a
        // denial still leads to registration.
        registerDevice();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
