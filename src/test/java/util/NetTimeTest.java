/*
 * Checks the network-time client against two local servers. One is a UDP responder that answers
 * one NTP request with a fixed server time; the other is an HTTP server that answers one request
 * with or without a Date header. DailyCounterUtil's clock is then expected to follow network time
 * only while OtherADS.proAdSwitch is on.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gamelib.util.OtherADS;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import vivo.AppTest;

/** Network time from an NTP responder and an HTTP server on this machine. */
public class NetTimeTest extends AppTest {

    /** 2001-09-09T01:46:40Z, far from the test machine's clock. */
    private static final long SERVER_TIME = 1_000_000_000_000L;

    /** An HTTP server on this machine that answers one request with the given Date header, or none. */
    private static String dateUrl(String date) throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL. Binding to
        // localhost keeps the server off other interfaces.
        ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
        new Thread(() -> {
            // The listener closes along with the accepted socket, so each URL serves exactly one
            // request.
            try (listener; Socket socket = listener.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // Request lines are read up to the blank line that ends the headers before the
                // reply is written.
                while (!request.readLine().isEmpty()) {
                }
                String header = date == null ? "" : "Date: " + date + "\r\n";
                socket.getOutputStream().write(("HTTP/1.1 200 OK\r\n" + header + "Content-Length: 0\r\n\r\n").getBytes());
            } catch (Exception ignored) {
            }
        }).start();
        return "http://localhost:" + listener.getLocalPort() + "/";
    }

    @Test
    public void ntpReplyFromAUdpResponderGivesTheServersTime() throws Exception {
        InetAddress localhost = InetAddress.getByName("localhost");
        try (DatagramSocket responder = new DatagramSocket(123, localhost)) {
            new Thread(() -> {
                try {
                    byte[] buffer = new byte[48];
                    DatagramPacket request = new DatagramPacket(buffer, 48);
                    responder.receive(request);
                    // The client's transmit timestamp at byte 40 is echoed as the originate
                    // timestamp at byte 24, as an NTP reply does.
                    System.arraycopy(buffer, 40, buffer, 24, 8);
                    // Unix seconds are moved to NTP's epoch: 1,000,000,000 + 2,208,988,800 =
                    // 3,208,988,800, which fits the unsigned 32-bit seconds field.
                    long seconds = SERVER_TIME / 1000 + 2208988800L;
                    for (int offset : new int[] {32, 40}) {
                        for (int i = 0; i < 8; i++) {
                            // The receive and transmit timestamps get the seconds in big-endian
                            // order in their first four bytes, with a zero fraction.
                            buffer[offset + i] = i < 4 ? (byte) (seconds >> (24 - 8 * i)) : 0;
                        }
                    }
                    // The half-second delay stays well inside the 2000 ms tolerance of the
                    // assertion.
                    Thread.sleep(500);
                    responder.send(new DatagramPacket(buffer, 48, request.getSocketAddress()));
                } catch (Exception ignored) {
                }
            }).start();
            NetTimeClient client = new NetTimeClient();
            assertTrue(client.requestTime("localhost", 3000));
            assertTrue(client.isValid());
            assertEquals(SERVER_TIME, client.getNtpTime(), 2000);
        }
    }

    @Test
    public void httpDateGivesTheTimeAndNoDateLeavesItUnset() throws Exception {
        NetTimeClient client = new NetTimeClient();
        assertTrue(client.requestTime2(dateUrl(null), 3000));
        // A reply without a Date header still counts as a completed request but leaves the time
        // invalid.
        assertFalse(client.isValid());
        assertTrue(client.requestTime2(dateUrl("Sun, 09 Sep 2001 01:46:40 GMT"), 3000));
        assertEquals(SERVER_TIME, client.getNtpTime(), 2000);
    }

    @Test
    public void dailyCounterFollowsNetworkTimeOnlyWhileTheSwitchIsOn() throws Exception {
        assertTrue(DailyCounterUtil.netTimeClient.requestTime2(dateUrl("Sun, 09 Sep 2001 01:46:40 GMT"), 3000));
        assertEquals(SERVER_TIME, DailyCounterUtil.currentTimeMillis(), 2000);
        // With the switch off, the counter goes back to the device clock.
        OtherADS.proAdSwitch = false;
        assertEquals(System.currentTimeMillis(), DailyCounterUtil.currentTimeMillis(), 2000);
    }
}
