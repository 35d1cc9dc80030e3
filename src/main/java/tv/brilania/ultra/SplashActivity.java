package tv.brilania.ultra;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.d3_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import b4.ContentRepository;

import b7.o_2;

import c3.e0_2;

import fb.ResponseCallback;

import ui.listeners.RepositoryTask;

import i.g_2;

import app.tasks.HomeActivity2;
import app.tasks.UiMessageTask;

import iptv.xciptv.ultra.R;

import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicMarkableReference;

import l2.SeasonSelectListener;

import la.p_2;

import app.dialogs.MessageDialog;

import ob.ActivationDialogFragment;

import org.json.JSONObject;

import p6.f_2;

import pb.PrefsManager;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;

import s2.IndexedAction;

import ta.StringCodec;

import api.ApiFactory;
import api.PlayerApi;

import tv.brilania.ultra.activities.HomeActivity;
import tv.brilania.ultra.activities.PlayListActivity;
import tv.brilania.ultra.apps.XtreamPlayerAPP;
import tv.brilania.ultra.models.ApiResponse;
import tv.brilania.ultra.models.AppInfoModel;
import tv.brilania.ultra.models.WordModels;

import ub.AppUtils;

import w6.d_2;

/**
 * Splash screen that registers the device, shows the stored device info and routes to activation,
 * playlist loading or exit.
 */
public class SplashActivity extends HomeActivity2 {

    public GifImageView logoGif;
    public ImageView logoImage;
    public static final int DEFAULT_STATE = 0;

    public ConstraintLayout deviceInfoLayout;
    public TextView macAddressView;
    public TextView deviceKeyView;
    public TextView macAddressText;
    public TextView deviceKeyText;

    public AppInfoModel appInfo;

    /**
     * activity.appInfo must be non-null here. The method stores it in prefs, refreshes the labels
     * and sets the review flag. An unpaid account gets the activation dialog, and a paid one loads
     * its playlist.
     */
    public static void onAppInfoLoaded(SplashActivity activity) {
        d_2 crashlytics = (d_2) f_2.c().b(d_2.class);
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        String macAddress = activity.appInfo.getMacAddress();
        // Use the MAC address as the Crashlytics user id
        d3_2 userMetadata = crashlytics.a.f.d;
        String userId = b7.d_2.b(1024, macAddress);
        AtomicMarkableReference userIdReference = (AtomicMarkableReference) userMetadata.x;
        boolean userIdChanged = false;
        synchronized (userIdReference) {
            String currentUserId = (String) userIdReference.getReference();
            if (!(userId == null ? currentUserId == null : userId.equals(currentUserId))) {
                userIdReference.set(userId, true);
                userIdChanged = true;
            }
        }
        if (userIdChanged) {
            ((g_2) userMetadata.s).N(new o_2(0, userMetadata));
        }

        PrefsManager prefsManager = activity.prefs;
        prefsManager.putString("app_info", prefsManager.gson.toJson(activity.appInfo));
        activity.updateDeviceInfo();
        long versionCode = activity.appInfo.getVersionCode();
        // "1.0.2" with the dots stripped parses to 102. Any versionCode below 102 is flagged as in
        // review. This string must stay in step with the version sent in registerDevice.
        activity.prefs.putBoolean("is_in_review", versionCode < Long.parseLong("1.0.2".replaceAll("\\.", "")));

        AppInfoModel model = activity.appInfo;
        if (!model.getIsPaid()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (!fragmentManager.C) {
                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                // The "fragment_activation" tag is the lookup key. A new dialog is built only when
                // no fragment holds that tag.
                Fragment existing = fragmentManager.findFragmentByTag("fragment_activation");
                if (existing != null) {
                    transaction.j(existing);
                    transaction.c();
                } else {
                    ActivationDialogFragment dialogFragment = new ActivationDialogFragment();
                    dialogFragment.listener = new SeasonSelectListener(27, activity);
                    dialogFragment.S(fragmentManager, "fragment_activation");
                }
            }
        } else {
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
        // Exactly one logo is visible: the static image on TV and the GIF elsewhere.
        boolean isTV = AppUtils.isTV(this);
        logoImage.setVisibility(isTV ? View.VISIBLE : View.GONE);
        logoGif.setVisibility(isTV ? View.GONE : View.VISIBLE);

        deviceInfoLayout = findViewById(R.id.device_lay_info);
        macAddressView = findViewById(R.id.str_mac_address);
        deviceKeyView = findViewById(R.id.str_device_key);
        // wordModels may be null, and then the label captions are left unset.
        if(wordModels != null) {
            macAddressView.setText(wordModels.getMac_address());
            deviceKeyView.setText(wordModels.getDevice_key());
        }
        macAddressText = findViewById(R.id.txt_mac_address);
        deviceKeyText = findViewById(R.id.txt_device_key);

        appInfo = prefs.getAppInfo();
        // appInfo can be null at this point, and updateDeviceInfo then hides the device block.
        updateDeviceInfo();

        // Runtime permissions are checked only on API 23 to 29. Other levels register at once.
        if (Build.VERSION.SDK_INT > 22 && Build.VERSION.SDK_INT <= 29) {

            ArrayList PermissionAllow = new ArrayList ();
            ArrayList PermissionDisAllow = new ArrayList ();

            if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionDisAllow)) {
                PermissionAllow.add("READ / WRITE SD CARD");
            }

            if (!checkPermission(Manifest.permission.READ_PHONE_STATE, PermissionDisAllow)) {
                PermissionAllow.add("READPHONE");
            }

            if (!checkPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS, PermissionDisAllow)) {
                PermissionAllow.add("MODIFY_AUDIO_SETTINGS");
            }

            // Any permission not yet granted is requested. Registration then happens in
            // onRequestPermissionsResult, whatever the user answers.
            if (PermissionDisAllow.size() > 0) {
                // We DO NOT have Permission.
                String a[] = new String[PermissionDisAllow.size()];
                a = (String[]) PermissionDisAllow.toArray(a);
                e0_2.s(SplashActivity.this, a);
            } else {
                // Have Permission
                registerDevice();
            }
        } else {
            // Have Permission
            registerDevice();
        }
    }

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
     * Returns true when the permission is granted or a rationale should be shown. Every permission
     * not granted is added to the list in both cases, and that list alone decides whether a
     * request is made.
     */
    public final boolean checkPermission(String strPermission, ArrayList permissionDisAllow) {
        int result = z.c_2.a(this, strPermission);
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
     * Any exception from put is ignored, and whatever fields were already added are still sent.
     */
    public final void registerDevice() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", StringCodec.encode(AppUtils.getDeviceId(this)));
            jsonObject.put("app_type", "Android");
            jsonObject.put("version", "w-" + (AppUtils.isTV(this)? "tv-" : "phone-") + "1.0.2");
            jsonObject.put("language_version", "1");
            jsonObject.put("app_name", "xciptvultra");

        } catch (Exception e){
        }
        String jsonString = StringCodec.encodeJson(jsonObject);

        ArrayList phList = new ArrayList();
        ArrayList chList = new ArrayList();

        // The entries pair by index: "data" in the first list belongs to jsonString in the second.
        // Both go through the same call with identical arguments.
        phList.add(d5.j_2.q("data", 0 ,0, " !\"#$&'()+,/:;<=>?@[\\]^`{|}~", false, false, false, false, null, 91));
        chList.add(d5.j_2.q(jsonString, 0 ,0, " !\"#$&'()+,/:;<=>?@[\\]^`{|}~", false, false, false, false, null, 91));
        p_2 requestParams = new p_2(phList, chList);

        // Creating a Retrofit instance using the ApiFactory class and creating a PlayerApi instance using that Retrofit instance
        PlayerApi playerApi = ApiFactory.create("https://api.player.example/");

        Call<ApiResponse> apiResponseCall = playerApi.postPayloadTwo(requestParams);

        apiResponseCall.enqueue(new ResponseCallback(SplashActivity.this));
    }

    @Override
    public final void navigateNext(boolean isNext) {
        if(isNext) {
            ContentRepository.instance = ContentRepository.getInstance(this);
            ContentRepository.instance.execute(new RepositoryTask(2, new PrefsManager(this)));
            ContentRepository.instance = ContentRepository.getInstance(this);
            ContentRepository.instance.execute(new IndexedAction(23, new PrefsManager(this), this));
            openActivity(HomeActivity.class);
        } else {
            runOnUiThread(new UiMessageTask(SplashActivity.this, 0));
            Intent intent = new Intent(SplashActivity.this, PlayListActivity.class);
            intent.putExtra("show_exit_dlg", true);
            startActivity(intent);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Back on key-down exits the app instead of navigating back, and the event is consumed.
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
        // Registration runs whatever was granted, and before super.
        registerDevice();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final void loadPlaylist(AppInfoModel appInfoModel){
        PrefsManager prefsManager = prefs;
        int position = 0;
        try {
            position = prefsManager.sharedPreferences.getInt("last_playlist_position", 0);
        } catch (Exception e) {
        }
        // A stored position past the end falls back to 0. For example, with 3 URLs and a stored 5,
        // it is reset to 0 and saved.
        if((appInfoModel.getUrlList().size() - 1) < position) {
            SharedPreferences.Editor editor = prefs.sharedPreferences.edit();
            editor.putInt("last_playlist_position", 0);
            editor.apply();
            position = 0;
        }
        String url = appInfoModel.getUrlList().get(position).getUrl();
        String[] parts = url.split("/");
        // Three URL shapes count as server playlists: credentials in the query,
        // "/playlist/user/pass", or at least five "/"-separated parts. Anything else is opened
        // directly.
        if ((url.contains("username=") && url.contains("password=")) || url.contains("/playlist/") || parts.length >= 5) {
            prefs.setDirectUrl(false);
            prefs = new PrefsManager(this);

            try {
                URL urlObj = new URL(url);
                String baseUrl = urlObj.getProtocol() + "://" + urlObj.getAuthority();
                SharedPreferences.Editor editor = prefs.sharedPreferences.edit();
                editor.putString("server_url", baseUrl);
                editor.apply();

                if (url.contains("username=") && url.contains("password=")) {
                    Uri uri = Uri.parse(url);
                    String query = uri.getQuery();
                    String[] params = query.split("&");
                    for (String param : params) {
                        String[] keyValue = param.split("=");
                        // Pairs without exactly one "=" are skipped, so a value that itself
                        // contains "=" is ignored.
                        if (keyValue.length == 2) {
                            String key = keyValue[0];
                            String value = keyValue[1];
                            if (key.equalsIgnoreCase("username")) {
                                username = value;
                            } else if (key.equalsIgnoreCase("password")) {
                                password = value;
                            } else if (key.equalsIgnoreCase("type")) {
                            } else if (key.equalsIgnoreCase("output")) {
                            }
                        }
                    }
                } else if (url.contains("/playlist/")) {
                    String[] urlParts = url.split("/playlist/")[1].split("/");
                    username = urlParts[0];
                    password = urlParts[1];
                } else if (parts.length >= 5) {
                    username = parts[3];
                    password = parts[4];
                }

                if (AppUtils.needsReload(this, url)) {
                    ContentRepository.reset(this);
                    prefs.setPlaylistUrl(url);
                    prefs.putLong(System.currentTimeMillis(), "last_loaded_time");

                    openPlaylistUrl(url);
                } else {
                    PrefsManager offsetPrefs = prefs;
                    long timeOffset = 0L;
                    try {
                        // The key is spelled "sever_time_offset". Reads must use that exact
                        // spelling to find the stored value.
                        timeOffset = offsetPrefs.sharedPreferences.getLong("sever_time_offset", 0L);
                    } catch (Exception e) {
                    }
                    XtreamPlayerAPP.serverTimeOffset = timeOffset;
                    prefs.setPlaylistUrl(url);
                    navigateNext(true);
                }
                // Returning here skips the failure route. Any exception above, such as a malformed
                // URL or missing path parts, falls through to navigateNext(false).
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
            navigateNext(false);
        }else{
            prefs.setDirectUrl(true);
            //directly open the url
            openUrl(url);
        }
    }
}
