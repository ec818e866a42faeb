/*
 * Queries an NTP server once over UDP and returns its estimate of the current time in Unix
 * milliseconds, or throws IOException when the reply fails a check. requestTime stamps a 48-byte
 * client packet with the local send time. It receives the reply into the same buffer and decodes
 * its timestamps with the two static helpers. Elapsed time comes from the monotonic clock, so
 * wall-clock jumps during the exchange do not skew the response time.
 */
package app.net;

import android.os.SystemClock;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class NtpClient {

    /**
     * Calls on one instance run one at a time, and the socket is closed in finally on every path.
     */
    public final synchronized long requestTime(String ntpServer) throws IOException {
        DatagramSocket socket = null;
        try {
            byte[] request = new byte[48];
            InetAddress address = InetAddress.getByName(ntpServer);
            DatagramPacket requestPacket =
                    new DatagramPacket(request, request.length, address, 123);
            request[0] = 0x1B;

            long requestTimeMs = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            long requestTimeSec = requestTimeMs / 1000L;
            // NTP seconds count from 1900, not 1970
            long requestTimeNtpSec = requestTimeSec + 2208988800L;
            request[40] = (byte) (requestTimeNtpSec >> 24);
            request[41] = (byte) (requestTimeNtpSec >> 16);
            request[42] = (byte) (requestTimeNtpSec >> 8);
            request[43] = (byte) (requestTimeNtpSec >> 0);
            // The millisecond remainder is scaled to a 32-bit fraction, so 500 ms gives
            // 0x80000000; only the top three bytes are sent, and byte 47 is random.
            long requestTimeFraction = (requestTimeMs - (requestTimeSec * 1000L)) * 0x100000000L / 1000L;
            request[44] = (byte) (requestTimeFraction >> 24);
            request[45] = (byte) (requestTimeFraction >> 16);
            request[46] = (byte) (requestTimeFraction >> 8);
            request[47] = (byte) (Math.random() * 255.0);

            socket = new DatagramSocket();
            socket.setSoTimeout(30000);
            socket.send(requestPacket);

            long[] ntpTimeData = new long[8];
            // The reply overwrites the request buffer, so every read below sees the server's
            // packet.
            DatagramPacket responsePacket = new DatagramPacket(request, request.length);
            socket.receive(responsePacket);
            ntpTimeData[7] = SystemClock.elapsedRealtime();

            long originateTimeMs = readNtpTimestamp(request, 24);
            long receiveTimeMs = readNtpTimestamp(request, 32);
            long transmitTimeMs = readNtpTimestamp(request, 40);
            long responseTimeMs =
                    requestTimeMs + (ntpTimeData[7] - requestTicks);

            ntpTimeData[0] = originateTimeMs;
            ntpTimeData[1] = receiveTimeMs;
            ntpTimeData[2] = transmitTimeMs;
            ntpTimeData[3] = responseTimeMs;
            ntpTimeData[4] = readUnsignedInt(request, 4);

            // Root delay is 16.16 fixed-point seconds, so dividing by 65.536 gives milliseconds;
            // replies above 100 ms are rejected, as is root dispersion below.
            double rootDelay = ntpTimeData[4] / 65.536;
            if (rootDelay > 100.0) throw new IOException("Invalid NTP response: rootDelay > rootDelayMax");

            ntpTimeData[5] = readUnsignedInt(request, 8);
            double rootDispersion = ntpTimeData[5] / 65.536;
            if (rootDispersion > 100.0) throw new IOException("Invalid NTP response: rootDispersion > rootDispersionMax");

            byte mode = (byte) (request[0] & 0x7);
            if (!(mode == 4 || mode == 5))
                throw new IOException("Invalid NTP response: mode invalid");

            int stratum = request[1] & 0xFF;
            ntpTimeData[6] = stratum;
            if (stratum <= 0 || stratum > 15)
                throw new IOException("Invalid response from NTP server: mode stratum");

            byte leap = (byte) (request[0] >> 6 & 0x3);
            if (leap == 3)//Prevent use of an unsynchronized server
                throw new IOException("Invalid response from NTP server: unsynchronized");

            // Round trip minus server processing time, (T4-T1)-(T3-T2), must stay under 750 ms.
            if (Math.abs(responseTimeMs - originateTimeMs - (transmitTimeMs - receiveTimeMs)) >= 750.0)
                throw new IOException("Invalid NTP response: delay >= serverResponseDelayMax");
            // The originate field echoes the transmit time this packet sent, so it must be within
            // 10 s of now.
            if (Math.abs(originateTimeMs - System.currentTimeMillis()) >= 10000)
                throw new IOException("Invalid NTP response: time elapsed");

            // Offset is ((T2-T1)+(T3-T4))/2; for T1=1000, T2=1600, T3=1610 and T4=1050 it is
            // (600+560)/2 = 580, giving 1050+580 = 1630.
            long requestDoffset = (ntpTimeData[1] - ntpTimeData[0]
                    + ntpTimeData[2] - ntpTimeData[3]) / 2;
            return ntpTimeData[3] + requestDoffset;

        } finally {
            if (socket != null) socket.close();
        }
    }

    /**
     * Reads an unsigned 32 bit big endian number from the given offset in the buffer.
     */
    public static long readUnsignedInt(byte[] buffer, int offset) {
        // Masking each byte to 0..255 before shifting keeps sign extension of negative bytes out
        // of the high bits.
        return (buffer[offset] & 0x000000ffL) << 24
                | (buffer[offset + 1] & 0x000000ffL) << 16
                | (buffer[offset + 2] & 0x000000ffL) << 8
                | (buffer[offset + 3] & 0x000000ffL);
    }

    /**
     * Reads the NTP time stamp at the given offset in the buffer and returns
     * it as a system time (milliseconds since January 1, 1970).
     */
    public static long readNtpTimestamp(byte[] buffer, int offset) {
        long seconds = readUnsignedInt(buffer, offset);
        long fraction = readUnsignedInt(buffer, offset + 4);
        // For seconds 2208988801 and fraction 0x80000000, this gives 1000 + 500 = 1500 ms.
        return ((seconds - 2208988800L) * 1000L) + ((fraction * 1000L) / 0x100000000L);
    }
}
