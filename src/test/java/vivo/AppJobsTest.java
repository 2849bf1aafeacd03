/*
 * Robolectric tests of the game activity's own jobs, built on AppTest's fixture: consent on first
 * launch, starting the union SDK and reporting missed orders, the switch query, and dropped-order
 * delivery. They also cover back-key exit, login, pay results, the draggable feedback icon and
 * touch tracking. The union SDK and ad classes are stubs whose static fields record what the app
 * called, so each check reads those fields after driving the activity. Pay and reward results
 * arrive through the paid list that AppTest's game callback fills.
 */
package vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.unionsdk.open.VivoUnionSDK;

import game.land.game_lib.R;
import gamelib.GameApi;
import gamelib.GameConfig;
import gamelib.api.Channel;
import gamelib.protocal.ProtocalActivity;
import gamelib.protocal.SharedInfoService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

public class AppJobsTest extends AppTest {

    @Test
    public void appStartWithConsentStartsTheUnionSdkWhichReportsMissedOrders() {
        SharedInfoService.getInstance(RuntimeEnvironment.getApplication()).setIsAgreeProtocol(true);
        // Consent is stored before Application.onCreate runs again, so the start path that needs
        // consent is taken.
        RuntimeEnvironment.getApplication().onCreate();

        assertTrue(GameApi.iSdkApi instanceof VivoApi);
        assertEquals(Channel.Vivo, GameConfig.channel);
        assertEquals(VivoApi.appid, VivoUnionSDK.appId);
        // The missed orders are expected to be completed in the order they were reported.
        VivoUnionSDK.missOrderEventHandler.process(List.of("order-1", "order-2"));
        assertEquals(List.of("order-1", "order-2"), VivoUnionSDK.completedOrders);
    }

    @Test
    public void firstLaunchAsksConsentAndStartsOnlyASecondAfterAgree() {
        // With no stored consent the consent dialog appears, its permissions_2 row is hidden and
        // the union SDK is not started yet.
        VivoMainActivity activity = launch(false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.permissions_2).getVisibility());
        assertNull(VivoUnionSDK.appId);

        dialog.findViewById(R.id.permissions_1).performClick();
        assertEquals(ProtocalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // loads is a static counter, so a baseline is taken before agreeing.
        int loads = UnifiedVivoInterstitialAd.loads;
        // OK closes the dialog at once, but consent is only stored about a second later; only then
        // do the union SDK start and one interstitial load follow.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(SharedInfoService.getInstance(activity).getIsAgreeProtocol());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(SharedInfoService.getInstance(activity).getIsAgreeProtocol());
        assertEquals(VivoApi.appid, VivoUnionSDK.appId);
        assertEquals(loads + 1, UnifiedVivoInterstitialAd.loads);
    }

    @Test
    public void laterLaunchAsksTheSwitchAndDeliversTheDroppedOrder() throws Exception {
        // need_xiuxianfu set to true makes the launch deliver the dropped order; the sourceId
        // extra is expected to reach the switch query.
        GameApi.need_xiuxianfu = true;
        SharedInfoService.getInstance(RuntimeEnvironment.getApplication()).setIsAgreeProtocol(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VivoMainActivity.class).putExtra("sourceId", "store-7");
        Robolectric.buildActivity(VivoMainActivity.class, intent).setup();

        assertNull(ShadowDialog.getLatestDialog());
        // The order reaches paid during setup, before any wait, so it is delivered on the main
        // thread during launch.
        assertEquals(List.of("clothing-12"), paid);
        await(() -> !switchQueries.isEmpty());
        // The query is recorded on the server's thread, hence the wait before reading it.
        assertEquals("key=YOUR_SWITCH_KEY&channel=vivo&sourceId=store-7", switchQueries.get(0));
    }

    @Test
    public void droppedOrderIsDeliveredOnlyWhenTheGameAsks() {
        // AppTest resets need_xiuxianfu to false, and with it false no order is delivered.
        launch(true);
        assertTrue(paid.isEmpty());
    }

    @Test
    public void backOpensOneExitDialogUntilItIsCancelled() {
        VivoMainActivity activity = launch(true);
        // The back key is consumed. Further back presses while the exit dialog is up are expected
        // not to open another one, so exitsShown stays 1.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onBackPressed();
        assertEquals(1, VivoUnionSDK.exitsShown);
        assertFalse(activity.isFinishing());

        // Cancelling the exit dialog lets the next back press open it again, raising the count to
        // 2.
        VivoUnionSDK.exitCallback.onExitCancel();
        activity.onBackPressed();
        assertEquals(2, VivoUnionSDK.exitsShown);
    }

    @Test
    public void otherKeysAreLeftToTheActivity() {
        VivoMainActivity activity = launch(true);
        // Keys other than back return false and open no exit dialog.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(0, VivoUnionSDK.exitsShown);
    }

    @Test
    public void loginReportsTheRoleAndSaysSo() {
        launch(true);
        assertTrue(VivoUnionSDK.loginAsked);
        VivoUnionSDK.accountCallback.onVivoAccountLogin("player", "open-1", "token");
        assertNotNull(VivoUnionSDK.roleInfo);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payResultsReachTheGameAndThePlayer() {
        launch(true);
        VivoApi api = (VivoApi) GameApi.iSdkApi;
        // sdkApiDoPay is expected to leave a payType already set, so success reports "gift-6"
        // rather than the key passed to it.
        VivoApi.payType = "gift-6";
        api.sdkApiDoPay("gift-28", "gift-28");
        assertEquals("gift-6", VivoApi.payType);

        api.onSuccess();
        assertEquals(List.of("gift-6"), paid);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Result code 3 and code 500 are expected to give different toasts.
        api.onFailed(3);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        api.onFailed(500);
        assertEquals("网络错误请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Idles the looper so posted window changes take effect, then returns the first ImageView
     * among the window manager's views, or null when none is attached.
     */
    private static ImageView feedbackIcon(VivoMainActivity activity) {
        ShadowLooper.idleMainLooper();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (view instanceof ImageView) {
                return (ImageView) view;
            }
        }
        return null;
    }

    /**
     * Down time and event time are both now and meta state is 0, which is enough for the icon's
     * touch handling.
     */
    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void feedbackIconShowsWhileResumedAndATapShowsTheQq() {
        VivoMainActivity activity = launch(true);
        ImageView icon = feedbackIcon(activity);
        // A down and an up at the same point count as a tap and open the dialog with the QQ number
        // from GameConfig.
        touch(icon, MotionEvent.ACTION_DOWN, 5, 5);
        touch(icon, MotionEvent.ACTION_UP, 5, 5);
        assertEquals("客服QQ:" + GameConfig.us_qq, shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

        // Pausing is expected to remove the icon's window, and resuming to add the same ImageView
        // back.
        running.pause();
        assertNull(feedbackIcon(activity));
        running.resume();
        assertSame(icon, feedbackIcon(activity));
    }

    @Test
    public void draggingTheFeedbackIconMovesItsWindowAndIsNoTap() {
        ImageView icon = feedbackIcon(launch(true));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
        int x = params.x;
        int y = params.y;
        // Down at (100, 100) and move to (150, 160) give a drag of (50, 60), which shifts the
        // window's x and y by those amounts and opens no dialog.
        touch(icon, MotionEvent.ACTION_DOWN, 100, 100);
        touch(icon, MotionEvent.ACTION_MOVE, 150, 160);
        touch(icon, MotionEvent.ACTION_UP, 150, 160);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(x + 50, params.x);
        assertEquals(y + 60, params.y);
    }

    @Test
    public void liftedFingerIsTheTouchPoint() {
        VivoMainActivity activity = launch(true);
        // -1 marks "not yet set": a down event must leave mX alone, and only the up event stores
        // its point.
        GameApi.mX = -1;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        assertEquals(-1, GameApi.mX);
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 120, 340, 0));
        assertEquals(120, GameApi.mX);
        assertEquals(340, GameApi.mY);
    }
}
