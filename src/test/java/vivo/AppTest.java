/*
 * Base of the app tests: a fresh fixture is built before each test and the server is stopped after
 * it. Tests start the game with launch and wait for server-driven results with await. The lists
 * collect what the game callback and the switch server see, and switchReply sets what the server
 * answers next.
 */
package vivo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.income.AbsVideoNew;
import com.vivo.income.NativeAds;
import com.vivo.income.base.NativeDialogActivity;
import com.vivo.unionsdk.open.VivoUnionSDK;

import gamelib.GameApi;
import gamelib.GameConfig;
import gamelib.api.IGameCallback;
import gamelib.protocal.SharedInfoService;
import gamelib.util.NetworkUtil;
import gamelib.util.OtherADS;
import gamelib.view.FeedBackGame;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs each test as a fresh process would: the library's singletons cleared, the game's callback
 * set, and the ad-control switch answered by a local server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final List<String> paid = new CopyOnWriteArrayList<>();
    protected final List<Boolean> rewards = new CopyOnWriteArrayList<>();
    /**
     * CopyOnWriteArrayList because the server's handler thread adds queries while the test thread
     * reads them.
     */
    protected final List<String> switchQueries = new CopyOnWriteArrayList<>();
    /**
     * Read by the server's thread on each request, so a test can change it between requests.
     */
    protected volatile String switchReply = "0";
    protected HttpServer server;

    @Before
    public void freshProcess() throws Exception {
        // clear writes each named static field by reflection, so these must stay static fields
        // with these exact names.
        clear(SharedInfoService.class, "instance", null);
        clear(FeedBackGame.class, "dvh", null);
        clear(NetworkUtil.class, "instance", null);
        clear(VivoApi.class, "dialogShowing", false);
        clear(NativeAds.class, "isShowing", false);
        clear(NativeDialogActivity.class, "nativeConfig", null);
        clear(AbsVideoNew.class, "last_load_time_stamp", 0L);
        OtherADS.proAdCtr = -1;
        OtherADS.proAdSwitch = true;
        VivoUnionSDK.appId = null;
        VivoUnionSDK.completedOrders.clear();
        VivoUnionSDK.exitsShown = 0;
        // Reset so that the sourceId from one test's intent cannot appear in another test's switch
        // query.
        GameConfig.sourceId = "";
        GameApi.need_xiuxianfu = false;
        // Records each pay key and reward result, which the tests then assert on.
        GameApi.gameCallback = new IGameCallback() {
            @Override
            public void onPaySuccess(String key) {
                paid.add(key);
            }

            @Override
            public void onVideoReward(boolean success) {
                rewards.add(success);
            }
        };
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The root context also catches /switch. Each request records its query and gets a 200
        // with switchReply as UTF-8, with the exact body length set.
        server.createContext("/", exchange -> {
            switchQueries.add(exchange.getRequestURI().getQuery());
            byte[] body = switchReply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Built from the port actually bound, so every run reaches this test's server.
        GameConfig.switch_url = "http://localhost:" + server.getAddress().getPort() + "/switch";
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Passes null as the target, so it works only on static fields; setAccessible allows private
     * ones.
     */
    private static void clear(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Controller of the latest launch; tests pause and resume it, and launch destroys it before
     * the next launch.
     */
    protected ActivityController<VivoMainActivity> running;

    /**
     * Starts the game's activity, after the one of an earlier launch has gone; with consent the
     * player agreed on an earlier launch.
     */
    protected VivoMainActivity launch(boolean consent) {
        // Only one game activity lives at a time, as on a real later launch.
        if (running != null) {
            running.pause().stop().destroy();
        }
        // Passing false does not clear consent stored earlier; it only skips storing it.
        if (consent) {
            SharedInfoService.getInstance(RuntimeEnvironment.getApplication()).setIsAgreeProtocol(true);
        }
        running = Robolectric.buildActivity(VivoMainActivity.class).setup();
        return running.get();
    }

    /** Lets the main thread run until the condition holds, for replies that come from other threads. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 s. Every 20 ms it runs the main looper so callbacks posted from the
        // server's reply can change the condition.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
