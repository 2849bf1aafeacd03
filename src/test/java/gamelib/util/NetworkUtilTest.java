/*
 * Checks that a string request hands the reply body to its callback unchanged.
 */
package gamelib.util;

import static org.junit.Assert.assertEquals;

import gamelib.GameConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import vivo.AppTest;

public class NetworkUtilTest extends AppTest {

    @Test
    public void stringRequestHandsTheReplyBodyToTheCallback() throws Exception {
        switchReply = "hello reply";
        // The callback may run on another thread, so replies is a copy-on-write list and the test
        // waits with await before reading it.
        List<String> replies = new CopyOnWriteArrayList<>();
        NetworkUtil.getInstance(RuntimeEnvironment.getApplication()).executeStringRequest(GameConfig.switch_url, replies::add);
        await(() -> !replies.isEmpty());
        assertEquals(List.of("hello reply"), replies);
    }
}
