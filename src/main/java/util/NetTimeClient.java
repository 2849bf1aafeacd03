/*
 * Obtains a network reference time from NTP servers over UDP and, only if every NTP host fails,
 * from the Date header of HTTPS responses. refreshTime queries only while no time is held.
 * requestNetTime tries sources until one succeeds, and each success goes through setNtpTime, which
 * stores the time as an offset from the monotonic clock. getNtpTime adds that offset to
 * System.nanoTime, and isValid reports whether a time is held.
 */
package util;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class NetTimeClient {

    private static final String Tag = "NetTimeClient";
    private static final int NTP_PORT = 123;
    private static final int NTP_VERSION = 3;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_PACKET_SIZE = 48;

    private static final int ORIGINATE_TIME_OFFSET = 24;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int TRANSMIT_TIME_OFFSET = 40;

    /**
     * Zero means no time yet; isValid and refreshTime rely on that.
     */
    private volatile long mNtpTime; // milliseconds
    private long mNtpTimeReference; // System.nanoTime() in microseconds at response
    private long mRoundTripTime;

    /**
     * 70 years of 365 days plus 17 leap days: 25,567 × 86,400 = 2,208,988,800 seconds between the
     * NTP and Unix epochs.
     */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    public static final String[] ntphosts = {
            "time.asia.apple.com",
            "time1.cloud.tencent.com",
            "time2.cloud.tencent.com",
            "time3.cloud.tencent.com",
            "time4.cloud.tencent.com",
            "time5.cloud.tencent.com",
            "ntp1.aliyun.com",
            "ntp2.aliyun.com",
            "ntp3.aliyun.com",
            "ntp4.aliyun.com",
            "ntp5.aliyun.com",
            "ntp6.aliyun.com",
            "ntp7.aliyun.com",
    };

    public static final String[] httpsRequestHosts = {
            "https://www.baidu.com", "https://www.sogou.com/", "https://www.qq.com", "https://www.aliyun.com/", "https://cloud.tencent.com/", "https://www.mi.com/", "https://www.huawei.com"
    };

    public boolean requestTime2(String host, int timeout) {
        try {
            URL url = new URL(host);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(timeout);
            urlConnection.setConnectTimeout(timeout);
            // getDate performs the request and parses the Date header, which has whole-second
            // precision only.
            long ntpTimeStamp = urlConnection.getDate();
            setNtpTime(ntpTimeStamp);
            urlConnection.disconnect();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean requestTime(String ntpHost, int timeout) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(ntpHost);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);
            // Version 3 goes in bits 3–5 and client mode 3 in the low bits: 3 | 24 = 27.
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3); // li,vn,mode
            long requestTicks = System.currentTimeMillis();
            long requestTime = System.nanoTime() / 1000;
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTicks);
            socket.send(request);
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTime = System.nanoTime() / 1000;
            // Response wall time is the send time plus the monotonic elapsed microseconds / 1000,
            // so a clock change during the exchange cannot skew it.
            long responseTicks = requestTicks + (responseTime - requestTime) / 1000;
            socket.close();
            long originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET);
            long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            // Milliseconds, excluding the server's hold time between receive and transmit.
            long roundTripTime = (responseTime - requestTime) / 1000
                    - (transmitTime - receiveTime);
            // Example in ms: originate 1000, receive 1600, transmit 1610 and response 1020 give
            // (600 + 590) / 2 = 595, so ntpTime = 1615.
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTicks))
                    / 2;
            long ntpTime = responseTicks + clockOffset;
            setNtpTime(ntpTime);
            mNtpTimeReference = responseTime;
            mRoundTripTime = roundTripTime;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public synchronized boolean refreshTime() {
        Log.e(Tag, "refreshTime");
        // Synchronized so concurrent refresh threads queue; any thread that enters after a success
        // returns without a query.
        if (mNtpTime != 0) return true;
        return requestNetTime();
    }

    public boolean requestNetTime() {
        int hostIndex = (int) (Math.random() * 100);
        Log.e(Tag, hostIndex + " " + ntphosts.length + " " + httpsRequestHosts.length);
        // The two increments here advance the start index, so NTP hosts are scanned from (random +
        // 2) mod length, each once, wrapping around.
        Log.e(Tag, hostIndex++ % ntphosts.length + " " + hostIndex++ % httpsRequestHosts.length);
        for (int count = ntphosts.length; count > 0; --count) {
            String host = ntphosts[hostIndex++ % ntphosts.length];
            if (requestTime(host, 5000)) return true;
            Log.e(Tag, hostIndex + " " + host);
        }
        // Reached only after every NTP host failed; the HTTPS scan continues from the same running
        // index.
        for (int count = httpsRequestHosts.length; count > 0; --count) {
            String host = httpsRequestHosts[hostIndex++ % httpsRequestHosts.length];
            if (requestTime2(host, 5000)) return true;
            Log.e(Tag, hostIndex + " " + host);
        }
        return false;
    }

    volatile long ntpTimeOffset = 0;

    public long getNtpTime() {
        // Example: time 1,000,000 recorded at monotonic 400 ms gives offset 999,600; at 1,400 ms
        // this returns 1,001,000, unaffected by device clock changes.
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime()) + ntpTimeOffset;
    }

    private void setNtpTime(long ntpTime) {
        // The offset is written first, so a reader that sees the time set also sees its offset.
        ntpTimeOffset = ntpTime - TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
        mNtpTime = ntpTime;
    }

    public boolean isValid() {
        return mNtpTime != 0;
    }

    public long getNtpTimeReference() {
        return mNtpTimeReference;
    }

    public long getRoundTripTime() {
        return mRoundTripTime;
    }


    private long read32(byte[] buf, int offset) {
        byte b0 = buf[offset];
        byte b1 = buf[offset + 1];
        byte b2 = buf[offset + 2];
        byte b3 = buf[offset + 3];
        // Turns a signed byte into 0–255: 0xE3 reads as −29, and (−29 & 0x7F) + 0x80 = 99 + 128 =
        // 227.
        int i0 = ((b0 & 0x80) == 0x80 ? (b0 & 0x7F) + 0x80 : b0);
        int i1 = ((b1 & 0x80) == 0x80 ? (b1 & 0x7F) + 0x80 : b1);
        int i2 = ((b2 & 0x80) == 0x80 ? (b2 & 0x7F) + 0x80 : b2);
        int i3 = ((b3 & 0x80) == 0x80 ? (b3 & 0x7F) + 0x80 : b3);
        return ((long) i0 << 24) + ((long) i1 << 16) + ((long) i2 << 8) + i3;
    }

    private long readTimeStamp(byte[] buf, int offset) {
        long seconds = read32(buf, offset);
        long fraction = read32(buf, offset + 4);
        // The 32-bit fraction scales by 1000 / 2^32, so 0x80000000 adds 500 ms.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    private void writeTimeStamp(byte[] buf, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;
        buf[offset++] = (byte) (seconds >> 24);
        buf[offset++] = (byte) (seconds >> 16);
        buf[offset++] = (byte) (seconds >> 8);
        buf[offset++] = (byte) (seconds >> 0);
        // 500 ms × 2^32 / 1000 = 0x80000000, written high byte first; the lowest byte comes from
        // Math.random, not the clock.
        long fraction = milliseconds * 0x100000000L / 1000L;
        buf[offset++] = (byte) (fraction >> 24);
        buf[offset++] = (byte) (fraction >> 16);
        buf[offset++] = (byte) (fraction >> 8);
        buf[offset++] = (byte) (Math.random() * 255.0);
    }

}
