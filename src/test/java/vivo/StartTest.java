/*
 * Starts the game's launcher activity without AppTest's fixture and checks that the manifest's
 * application installs VivoApi and that the first launch shows a consent dialog naming the app.
 */
package vivo;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import game.land.game_lib.R;
import gamelib.GameApi;

/**
 * Starts the app as Android does: the application from the manifest, then its launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchShowsTheConsentDialogWithTheAppName() {
        VivoMainActivity activity = Robolectric.setupActivity(VivoMainActivity.class);

        assertTrue(RuntimeEnvironment.getApplication() instanceof VivoApplication);
        assertTrue(GameApi.iSdkApi instanceof VivoApi);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String msg = ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString();
        // The message is passed as the assertion text, so a failure shows what the dialog said.
        assertTrue(msg, msg.contains(activity.getString(com.jsdw.yhgxmnq1.vivo.R.string.app_name)));
    }
}
