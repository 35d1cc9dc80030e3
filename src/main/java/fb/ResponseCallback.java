package fb;

import app.dialogs.ConfirmationListener;
import app.tasks.LoadActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.brilania.ultra.SplashActivity;
import tv.brilania.ultra.models.ApiResponse;

/**
 * The registration backend's reply on the splash screen: its words and app info are stored and
 * the app info decides what follows. Without a reply the network-error dialog offers Retry and
 * Exit. Also the listener of the exit question on the other loading screens (yes exits).
 */
public final class ResponseCallback implements Callback<ApiResponse>, ConfirmationListener {

    public final LoadActivity activity;

    public ResponseCallback(LoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        SplashActivity splash = (SplashActivity) this.activity;
        ApiResponse reply = response.body();
        if (reply == null || reply.getAppInfo() == null) {
            SplashActivity.showExitDialog(splash);
            return;
        }
        if (reply.getWords() != null) {
            splash.prefs.putString("words", splash.prefs.gson.toJson(reply.getWords()));
            splash.strings = reply.getWords();
            splash.macAddressView.setText(splash.strings.getMac_address());
            splash.deviceKeyView.setText(splash.strings.getDevice_key());
        }
        splash.appInfo = reply.getAppInfo();
        SplashActivity.onAppInfoLoaded(splash);
    }

    @Override
    public final void onFailure(Call<ApiResponse> call, Throwable th) {
        SplashActivity.showExitDialog((SplashActivity) this.activity);
    }

    /** Retry on the splash screen's network-error dialog; yes to the exit question elsewhere. */
    @Override
    public final void onYes() {
        if (this.activity instanceof SplashActivity) {
            ((SplashActivity) this.activity).registerDevice();
        } else {
            this.activity.exitApp();
        }
    }

    /** Exit on the splash screen's network-error dialog; no to the exit question just closes it. */
    @Override
    public final void onNo() {
        if (this.activity instanceof SplashActivity) {
            this.activity.exitApp();
        }
    }
}
