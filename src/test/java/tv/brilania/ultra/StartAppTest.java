/*
 * Robolectric test that starts SplashActivity after AppTestSupport.startServers() and waits until
 * the activation dialog fragment is registered. It then checks that the device is not marked paid,
 * that the MAC address and device key on screen equal the values in activity.appInfo, and that the
 * device info layout is visible. Finally it prints the visible texts and saves PNG screenshots of
 * the splash window and, if it exists, the dialog window.
 */
package tv.brilania.ultra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static tv.brilania.ultra.AppTestSupport.screenshot;
import static tv.brilania.ultra.AppTestSupport.visibleTexts;
import static tv.brilania.ultra.AppTestSupport.waitFor;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as a user does: SplashActivity registers the device with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void splashShowsDeviceAndAsksForActivation() throws Exception {
        AppTestSupport.startServers();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The test polls until the fragment tagged "fragment_activation" is found instead of
        // assuming it exists right after setup(); the same tag is read again below.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_activation") != null);

        DialogFragment activation = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_activation");
        assertNotNull("the unpaid device gets the activation dialog", activation);
        assertFalse(activity.appInfo.getIsPaid());
        // Each on-screen value is compared as plain text with the matching field of appInfo.
        assertEquals(activity.appInfo.getMacAddress(), activity.macAddressText.getText().toString());
        assertEquals(activity.appInfo.getDevice_key(), activity.deviceKeyText.getText().toString());
        assertEquals(View.VISIBLE, activity.deviceInfoLayout.getVisibility());

        View root = activity.getWindow().getDecorView();
        System.out.println("Splash screen: " + visibleTexts(root, new ArrayList<>()));
        screenshot(root, "target/screen-splash.png");
        // getDialog() can be null, for example before the fragment has created its dialog, so the
        // dialog's texts and screenshot are then skipped.
        if (activation.getDialog() != null) {
            View dialog = activation.getDialog().getWindow().getDecorView();
            System.out.println("Activation dialog: " + visibleTexts(dialog, new ArrayList<>()));
            screenshot(dialog, "target/screen-activation.png");
        }
    }
}
