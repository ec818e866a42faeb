package com.netease.mpay.widget.http;

import android.os.SystemClock;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Queries an NTP server on port 123 and returns the current time corrected by the server's offset.
 */
public class NtpClient {

    private final static long FLOAT_MILLIS = 1000;
    /**
     * Milliseconds between the NTP epoch and the Unix epoch: (70·365 + 17) days = 25 567 days, ×
     * 86 400 = 2 208 988 800 s, × 1000.
     */
    private final static long NTP_MAGIC_TIME = (70L * 365 + 70 / 4) * 86400 * FLOAT_MILLIS;
    /**
     * One NTP second is 2^32 fraction units.
     */
    private final static long LONG_SECONDS = (1L << 32);
    private final static double MAX_RESPONSE_DELAY = 750;    //最常时间:ms
    private final static double MAX_DISPERSION = 100;        //100ms;
    private final static long MAX_OFF_SET = FLOAT_MILLIS * 10;//10秒误差

    public static final int PORT_NUM = 123;


    /**
     * Returns the current time in Unix milliseconds, corrected by the server offset. It throws
     * IOException on a lookup or socket failure, a timeout, or a response that fails any check
     * below. It is synchronized, so concurrent calls run one at a time.
     */
    public synchronized long queryTime(String serverName) throws IOException {
        DatagramSocket socket = null;
        byte[] data = new byte[48];
        DatagramPacket requestPacket;
        long timeOrign;
        long timeAtBoot;
        try {
            InetAddress serverAddress = InetAddress.getByName(serverName);
            requestPacket = new DatagramPacket(data, data.length, serverAddress, PORT_NUM);
            data[0] = 0x1B; // leap 0, version 3, client mode
            timeOrign = System.currentTimeMillis();
            // The monotonic clock is sampled together with the wall clock. The arrival time is
            // then derived from elapsed time, so a wall-clock change during the exchange does not
            // skew it.
            timeAtBoot = SystemClock.elapsedRealtime();

            writeTimestamp(data, 40, timeOrign); // set transmit time
            socket = new DatagramSocket(); // open a socket
            // The receive timeout is 750 × 4 = 3000 ms.
            socket.setSoTimeout((int) MAX_RESPONSE_DELAY * 4);
            socket.send(requestPacket);
            long[] gg = new long[8];
            // The response is read into the same 48-byte buffer, overwriting the request.
            DatagramPacket responsePacket = new DatagramPacket(data, data.length);
            socket.receive(responsePacket); // receive and unpack response
            gg[7] = SystemClock.elapsedRealtime();
            long timeOriginRcv = readTimestamp(data, 24);
            long timeRcv = readTimestamp(data, 32);
            long tTmSend = readTimestamp(data, 40);
            // The arrival time is the send wall time plus the monotonic time elapsed since
            // sending.
            long timeReturn = gg[7] - timeAtBoot + timeOrign;//直站收到时间
            gg[0] = timeOriginRcv;
            gg[1] = timeRcv;
            gg[2] = tTmSend;
            gg[3] = timeReturn;
            // The round-trip delay excludes the server's processing time: (t4 − t1) − (t3 − t2).
            long delay = (timeReturn - timeOriginRcv) - (tTmSend - timeRcv);

            // root delay and dispersion are 16.16 fixed-point seconds; dividing by 65.536 gives ms
            gg[4] = readUInt32(data, 4);
            // A limit of 100 ms equals a raw value of about 6553.6, because one 16.16 unit is
            // 1/65.536 ms.
            if (gg[4] / 65.536 > MAX_DISPERSION) {
                throw new IOException("Invalid NTP response: rootDelay > rootDelayMax");
            }

            gg[5] = readUInt32(data, 8);
            if (gg[5] / 65.536 > MAX_DISPERSION) {
                throw new IOException("Invalid NTP response: rootDispersion > rootDispersionMax");
            }

            // The low three bits of the first byte hold the mode. Only 4 and 5 are accepted.
            byte mode = (byte) (data[0] & 0x7);
            if (mode != 4 && mode != 5) {
                throw new IOException("Invalid NTP response: mode invalid");
            }

            int stratum = data[1] & 0xff;
            gg[6] = stratum;
            if (stratum < 1 || stratum > 15) {
                throw new IOException("Invalid response from NTP server: mode stratum");
            }

            byte vn = (byte) ((data[0] >> 6) & 0x3);
            if (vn == 3) {
                throw new IOException("Invalid response from NTP server: unsynchronized");
            }

            if (Math.abs(delay) >= MAX_RESPONSE_DELAY) {
                throw new IOException("Invalid NTP response: delay >= serverResponseDelayMax");
            }

            // The echoed originate time must be within 10 000 ms of the current wall time, which
            // rejects stale or unrelated replies.
            if (Math.abs(timeOriginRcv - System.currentTimeMillis()) >= MAX_OFF_SET) {
                throw new IOException("Invalid NTP response: time elapsed");
            }

            // offset = ((t2 − t1) + (t3 − t4)) / 2. Adding it to t4 gives the server-corrected
            // arrival time. For example, t1=1000, t2=1600, t3=1610, t4=1020 gives an offset of 595
            // and a result of 1615.
            long offsetTmp = ((gg[1] - gg[0]) + (gg[2] - gg[3])) / 2;
            return offsetTmp + gg[3];
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * Reads an unsigned 32 bit big endian number from the given offset in the buffer.
     */
    public final long readUInt32(byte[] buffer, int offset) {
        long b0 = buffer[offset] & 0xFF;
        long b1 = buffer[offset + 1] & 0xFF;
        long b2 = buffer[offset + 2] & 0xFF;
        long b3 = buffer[offset + 3] & 0xFF;
        // Each byte is masked to 0–255 before shifting, so bytes with the high bit set do not
        // sign-extend. The result is always between 0 and 2^32−1.
        return (b0 << 24) + (b1 << 16) + (b2 << 8) + b3;
    }

    /**
     * Reads the NTP time stamp at the given offset in the buffer and returns it as a system time
     * (milliseconds since January 1, 1970).
     */
    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUInt32(buffer, offset);
        // The fraction is converted to ms, truncating. For example, 0x80000000 × 1000 / 2^32 =
        // 500.
        long fraction = readUInt32(buffer, offset + 4) * FLOAT_MILLIS / LONG_SECONDS;
        return (seconds - NTP_MAGIC_TIME / FLOAT_MILLIS) * FLOAT_MILLIS + fraction;
    }

    /**
     * Writes system time (milliseconds since January 1, 1970) as an NTP time stamp at the given
     * offset in the buffer.
     */
    public final void writeTimestamp(byte[] buffer, int offset, long time) {
        long seconds = time / FLOAT_MILLIS;
        // Milliseconds become fraction units. For example, 500 ms × 2^32 / 1000 = 0x80000000.
        long fraction = (time - seconds * FLOAT_MILLIS) * LONG_SECONDS / FLOAT_MILLIS;
        // Write seconds in big endian format (starting from most significant byte).
        buffer[offset++] = (byte) (seconds + NTP_MAGIC_TIME / FLOAT_MILLIS >> 24);
        buffer[offset++] = (byte) (seconds + NTP_MAGIC_TIME / FLOAT_MILLIS >> 16);
        buffer[offset++] = (byte) (seconds + NTP_MAGIC_TIME / FLOAT_MILLIS >> 8);
        buffer[offset++] = (byte) (seconds + NTP_MAGIC_TIME / FLOAT_MILLIS >> 0);
        // Write fraction in big endian format (starting from most significant byte).
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        // Low order bits should be random data.
        buffer[offset++] = (byte) (Math.random() * 255.0);
    }
}
