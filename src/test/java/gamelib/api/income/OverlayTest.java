/*
 * Tests the library's overlays on a launched game activity. These are the loading splash and the
 * banner holders, both placed in the decor view, and the native holder, added as its own window.
 */
package gamelib.api.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jsdw.yhgxmnq1.vivo.R;
import com.vivo.income.ViewHolder;

import gamelib.util.LayoutUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import vivo.AppTest;
import vivo.VivoMainActivity;

public class OverlayTest extends AppTest {

    @Test
    public void loadingOverlayIsAddedOnceAndCyclesItsTextsUntilDismissed() {
        VivoMainActivity game = launch(true);
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        int children = decor.getChildCount();
        InGameSplash splash = new InGameSplash(game);
        splash.show();
        // A second show while the splash is up adds no second view.
        splash.show();
        assertEquals(children + 1, decor.getChildCount());

        TextView text = decor.findViewById(R.id.tv_sakula_loading);
        // The loading text gains a dot each second over three frames and then starts again, so the
        // fourth check matches the first.
        String[] expected = {"加载中 .  ", "加载中 .. ", "加载中 ...", "加载中 .  "};
        for (String frame : expected) {
            assertEquals(frame, text.getText().toString());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        splash.dismiss();
        // Dismissing removes exactly the one view that show added.
        assertEquals(children, decor.getChildCount());
    }

    @Test
    public void bannerHolderSitsInTheDecorAsWideAsTheShorterSideAndHoldsOneBanner() {
        VivoMainActivity game = launch(true);
        Display display = game.getWindowManager().getDefaultDisplay();
        ViewHolder bottom = new ViewHolder(game, false);
        FrameLayout parent = bottom.getParent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) parent.getLayoutParams();
        assertSame(game.getWindow().getDecorView(), parent.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        // The holder's width is the display's shorter side, whether the screen is in portrait or
        // landscape.
        assertEquals(Math.min(display.getWidth(), display.getHeight()), params.width);
        // Passing true puts the holder at the top instead of the bottom.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) new ViewHolder(game, true).getParent().getLayoutParams()).gravity);

        View second = new View(game);
        bottom.showBanner(new View(game));
        // Each showBanner replaces the holder's earlier banner, so only the second view remains.
        bottom.showBanner(second);
        assertEquals(1, parent.getChildCount());
        assertSame(second, parent.getChildAt(0));
        // triggerView(true) hides the holder with GONE, and triggerView(false) makes it visible
        // again.
        bottom.triggerView(true);
        assertEquals(View.GONE, parent.getVisibility());
        bottom.triggerView(false);
        assertEquals(View.VISIBLE, parent.getVisibility());
        bottom.hideBanner();
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void nativeHolderIsAWindowAtTheTopRight() {
        VivoMainActivity game = launch(true);
        NativeHolder holder = new NativeHolder(game);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) holder.getParent().getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.RIGHT, params.gravity);
        // The window sits 40 dp down from the top right corner.
        assertEquals(LayoutUtil.dip2px(game, 40), params.y);

        holder.showBanner(new View(game));
        // As with the banner holders, a second view replaces the first.
        holder.showBanner(new View(game));
        assertEquals(1, holder.getParent().getChildCount());
        holder.hideBanner();
        assertEquals(0, holder.getParent().getChildCount());
    }
}
