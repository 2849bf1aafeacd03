/*
 * Tests the policy screens. By default ProtocalActivity shows the privacy page with the contact
 * fields filled in, or else the page named by the intent's xml_path extra. The plain consent
 * dialog links to that activity before the player agrees.
 */
package gamelib.protocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import game.land.game_lib.R;
import gamelib.GameApi;
import gamelib.GameConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import vivo.AppTest;
import vivo.VivoMainActivity;

public class PolicyTest extends AppTest {

    private static WebView page(Intent intent) {
        // Builds the activity with the given intent, takes it through its full setup, and returns
        // its web view.
        return Robolectric.buildActivity(ProtocalActivity.class, intent).setup().get().findViewById(R.id.webview_compontent);
    }

    @Test
    public void privacyPageIsFilledWithTheContactsAtDoubleSizeAndCloses() {
        GameConfig.us_name = "星光工作室";
        GameConfig.us_email = "help@example.com";
        GameConfig.us_qq = "10001";
        ProtocalActivity activity = Robolectric.setupActivity(ProtocalActivity.class);
        WebView web = activity.findViewById(R.id.webview_compontent);
        // The page reaches the web view through loadDataWithBaseURL, so the HTML is read from the
        // shadow's last such call.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("隐私政策") && html.contains("星光工作室") && html.contains("help@example.com") && html.contains("10001"));
        // The default privacy page uses a text zoom of 200, while a page named by the intent stays
        // at 100.
        assertEquals(200, web.getSettings().getTextZoom());

        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageNamedByTheIntentKeepsNormalSize() {
        WebView web = page(new Intent(RuntimeEnvironment.getApplication(), ProtocalActivity.class).putExtra("xml_path", "service_policy.html"));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("服务条款"));
        assertEquals(100, web.getSettings().getTextZoom());
    }

    @Test
    public void plainConsentDialogNamesTheAppAndComesBackAfterThePolicy() {
        VivoMainActivity game = launch(true);
        boolean[] agreed = {false};
        ProtocalApi.showProtocalDialog(game, (dialog, which) -> agreed[0] = true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message includes the app's label from getAppName.
        assertTrue(shadowOf(dialog).getMessage().toString().contains(GameApi.getAppName(game)));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button opens ProtocalActivity and shows a new dialog in place of the first.
        assertEquals(ProtocalActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());

        // The second dialog's negative button is the one that runs the listener given to
        // showProtocalDialog.
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(agreed[0]);
    }
}
