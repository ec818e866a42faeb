/*
 * Polls WebRTC statistics for a streaming session and turns them into batched network-status
 * reports, menu text, one-shot frame callbacks and poor-network events. start stores the request,
 * RTC client and user id, sets running and calls run. Each run builds a fresh StatsSnapshot and
 * asks the RTC client, on RtcClient.executor, for both the legacy StatsReport list and the newer
 * RTCStatsReport. Once both callbacks have filled that snapshot, an update on the main handler
 * builds a report from the difference to lastSnapshot and adds it to statusBatch, notifies
 * listeners, feeds PoorNetDetector and schedules the next run. statusBatch is sent after 60
 * reports and again on stop, and stop also clears running so late callbacks do not reschedule.
 */
package app.gaming.session;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.netease.android.zennorio.gaming.core.IRtcReporter;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.view.notify.NetPoorHandler;
import com.netease.android.zennorio.network.SimpleHttp;

import app.config.CustomizeSettingsConfig;
import app.core2.UpgradeManager;
import app.report.QuietPostRequest;
import app.report.ReporterImpl;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import app.http.cache.RuntimeEnv;
import app.login.session.LoginSessionStore;
import app.rtc.RtcClient;
import app.rtc.RtcListeners;
import app.webrtc.camera.ViewUtils;
import app.utils.DeviceInfo2;
import app.xlog.XLogFileUtil;

import common.util.ToastUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;

/**
 * Implements Runnable so the object itself is the scheduled poll: each update reposts this with
 * postDelayed after removeCallbacks(this), and stop removes it, so at most one poll waits in the
 * main handler.
 */
public final class RtcReporter implements Runnable, IRtcReporter {
    /**
     * Marker type with no members; StatsSnapshot implements it, and listeners receive snapshots
     * typed by it.
     */
    public interface RtcSnapshot {}

    public interface SnapshotListener {
        void onSnapshot(RtcSnapshot snapshot);
    }

    /**
     * Counts consecutive bad snapshots: one counter for delay over 300 ms and one for loss over 5
     * percent. A good reading resets only its own counter. When either counter reaches 5, both are
     * reset and a poor-network event is posted. The inner class uses the enclosing reporter's
     * mainHandler.
     */
    public final class PoorNetDetector {
        public int delayStrikes;
        public int lossStrikes;

        public final void checkSnapshot(StatsSnapshot snapshot) {
            // Both keys must be present. "delay" is set only when an active candidate pair with an
            // RTT was found, and "loss" only by buildReport when a valid previous snapshot exists,
            // so the first valid snapshot is never counted.
            if (!snapshot.values.containsKey("delay") || !snapshot.values.containsKey("loss")) return;
            // The casts match the stored types: collectStats puts delay as an Integer, and
            // buildReport puts loss as a long boxed to Long. A delay of -1 from an unparsable RTT
            // counts as good and resets the delay counter.
            int delay = (int) snapshot.values.get("delay");
            long loss = (long) snapshot.values.get("loss");

            if (delay > 300) {
                delayStrikes++;
            }
            else {
                delayStrikes = 0;
            }

            if (loss > 5) {
                lossStrikes++;
            }
            else {
                lossStrikes = 0;
            }

            // Example: five snapshots in a row with delay 350 ms, about 10 s at the 2 s poll
            // interval, trigger the event. One reading of 250 ms in between resets delayStrikes to
            // 0, and the count starts again.
            if (delayStrikes < 5 && lossStrikes < 5) return;

            delayStrikes = 0;
            lossStrikes = 0;
            // The counters are reset before posting, so the next trigger needs five new strikes.
            // The event is posted to the global bus from the main thread, and the runnable it
            // carries resets both counters again when it is run.
            mainHandler.post(() -> ((DefaultEventBus) EventBuses.globalBus).post(new NetPoorHandler.RunnableHolder(() -> {
                delayStrikes = 0;
                lossStrikes = 0;
            })));
        }
    }

    /**
     * Holds the values of one poll, merged from both stats APIs into a single map. Each flag
     * records that its source has reported, so whichever callback arrives second triggers the
     * update. Setting failed makes the snapshot invalid. The class is static, so it keeps owner to
     * reach rtcProps and userId.
     */
    public static final class StatsSnapshot implements RtcSnapshot {
        public final RtcReporter owner;
        /**
         * These flags are volatile because each stats callback writes its own flag and reads the
         * other's.
         */
        public volatile boolean statsReceived;
        public volatile boolean rtcStatsReceived;
        public volatile boolean failed = false;
        /**
         * Delay colour thresholds, chosen lazily by initThresholds the first time setDelayText
         * needs them on this snapshot.
         */
        public IntPair thresholds;
        /**
         * Value types as stored: timestamp is a Double, which buildReport casts back; the fps
         * entries are Integers; the byte, packet and nack counters are Longs; the codec and
         * frame-size entries are Strings; delay is an Integer; loss and bitrate are added later by
         * buildReport.
         */
        public final HashMap<String, Object> values = new HashMap<>(18);

        public StatsSnapshot(RtcReporter reporter) {
            this.owner = reporter;
        }

        /**
         * The flag is set before the failure check, so a failed fetch still lets the pending
         * update run and reschedule the poll; isValid then rejects the snapshot.
         */
        public void collectRtcStats(RTCStatsReport report) {
            rtcStatsReceived = true;
            if (report == null || report.getStatsMap() == null) {
                failed = true;
                return;
            }

            Map<String, RTCStats> statsMap = report.getStatsMap();
            for (String id : statsMap.keySet()) {
                RTCStats stat = statsMap.get(id);
                if (stat == null || stat.getMembers() == null) {
                    continue;
                }

                // Only the first inbound video RTP entry whose id starts with
                // RTCInboundRTPVideoStream is used. Its firCount and pliCount are copied as
                // whatever types the member map holds, and the scan stops there. isValid does not
                // require these keys, so a report may carry them as null.
                if ("inbound-rtp".equals(stat.getType()) && !TextUtils.isEmpty(stat.getId())
                    && stat.getId().startsWith("RTCInboundRTPVideoStream")
                    && "video".equals(stat.getMembers().get("mediaType"))) {
                    values.put("firCount", stat.getMembers().get("firCount"));
                    values.put("pliCount", stat.getMembers().get("pliCount"));
                    return;
                }
            }
        }

        /**
         * A snapshot is valid only if collectStats found a video ssrc report with a byte count and
         * no step set failed, whether in this method, in collectRtcStats or in a number parse.
         */
        public boolean isValid() {
            return !failed
                && !values.isEmpty()
                && values.containsKey("timestamp")
                && values.containsKey("bytesReceived")
                && values.containsKey("packetsLost")
                && values.containsKey("packetsReceived");
        }

        /**
         * Sets statsReceived first for the same reason as collectRtcStats. It reads ssrc reports
         * for video counters and googCandidatePair reports for the round-trip delay.
         */
        public void collectStats(StatsReport[] reports) {
            statsReceived = true;
            if (reports == null) {
                failed = true;
                return;
            }

            for (StatsReport report : reports) {
                if (report.values == null || report.values.length == 0) {
                    continue;
                }

                // Scans all values of the report once. If several video ssrc reports are present,
                // each one later in the array overwrites the values of the earlier ones.
                if ("ssrc".equals(report.type)) {
                    boolean isVideo = false;
                    boolean hasBytes = false;
                    String fpsReceived = null;
                    String fpsDecoded = null;
                    String fpsOutput = null;
                    String bytesReceived = null;
                    String packetsLost = null;
                    String packetsReceived = null;
                    String nackCount = null;
                    String nativeDecoder = null;
                    // These three default to "" rather than null, so these keys hold Strings,
                    // which the instanceof String checks in checkPendingCallbacks rely on.
                    String codecName = "";
                    String videoHeight = "";
                    String videoWidth = "";

                    for (StatsReport.Value value : report.values) {
                        if ("mediaType".equals(value.name) && "video".equals(value.value)) {
                            isVideo = true;
                        }
                        else if ("googFrameRateReceived".equals(value.name)) {
                            fpsReceived = value.value;
                        }
                        else if ("googFrameRateDecoded".equals(value.name)) {
                            fpsDecoded = value.value;
                        }
                        else if ("googFrameRateOutput".equals(value.name)) {
                            fpsOutput = value.value;
                        }
                        else if ("bytesReceived".equals(value.name)) {
                            bytesReceived = value.value;
                            hasBytes = true;
                        }
                        else if ("packetsLost".equals(value.name)) {
                            packetsLost = value.value;
                        }
                        else if ("packetsReceived".equals(value.name)) {
                            packetsReceived = value.value;
                        }
                        else if ("googNacksSent".equals(value.name)) {
                            nackCount = value.value;
                        }
                        else if ("codecImplementationName".equals(value.name)) {
                            nativeDecoder = value.value;
                        }
                        else if ("googCodecName".equals(value.name)) {
                            codecName = value.value;
                        }
                        else if ("googFrameHeightReceived".equals(value.name)) {
                            videoHeight = value.value;
                        }
                        else if ("googFrameWidthReceived".equals(value.name)) {
                            videoWidth = value.value;
                        }
                    }

                    // Audio streams, and video streams with no bytesReceived entry, are skipped
                    // without touching values.
                    if (!isVideo || !hasBytes) {
                        continue;
                    }

                    try {
                        values.put("timestamp", report.timestamp);
                        // isDigitsOnly rejects signs and decimal points, so "30" becomes 30 but
                        // "29.97" becomes -1. A digit string too large for int or long throws
                        // NumberFormatException, which the catch below turns into failed.
                        values.put("fpsReceived", (fpsReceived != null && TextUtils.isDigitsOnly(fpsReceived)) ? Integer.parseInt(fpsReceived) : -1);
                        values.put("fpsDecoded", (fpsDecoded != null && TextUtils.isDigitsOnly(fpsDecoded)) ? Integer.parseInt(fpsDecoded) : -1);
                        values.put("fpsOutput", (fpsOutput != null && TextUtils.isDigitsOnly(fpsOutput)) ? Integer.parseInt(fpsOutput) : -1);
                        values.put("bytesReceived", (bytesReceived != null && TextUtils.isDigitsOnly(bytesReceived)) ? Long.parseLong(bytesReceived) : -1L);
                        values.put("packetsLost", (packetsLost != null && TextUtils.isDigitsOnly(packetsLost)) ? Long.parseLong(packetsLost) : -1L);
                        values.put("packetsReceived", (packetsReceived != null && TextUtils.isDigitsOnly(packetsReceived)) ? Long.parseLong(packetsReceived) : -1L);
                        values.put("nackCount", (nackCount != null && TextUtils.isDigitsOnly(nackCount)) ? Long.parseLong(nackCount) : -1L);
                        values.put("native_decoder", nativeDecoder);
                        values.put("googCodecName", codecName);
                        values.put("googFrameWidthReceived", videoWidth);
                        values.put("googFrameHeightReceived", videoHeight);
                    }
                    catch (NumberFormatException exception) {
                        // Entries put before the exception stay in values, but failed makes
                        // isValid false, so the snapshot is neither reported nor kept as
                        // lastSnapshot.
                        failed = true;
                    }
                    continue;
                }

                // Only a pair whose googActiveConnection is "true" gives a delay. The scan stops
                // once both values have been seen, and a later active pair overwrites an earlier
                // one.
                if ("googCandidatePair".equals(report.type)) {
                    String activeConnection = null;
                    String rtt = null;
                    for (StatsReport.Value value : report.values) {
                        if ("googActiveConnection".equals(value.name) && "true".equals(value.value)) {
                            activeConnection = value.value;
                        }
                        else if ("googRtt".equals(value.name)) {
                            rtt = value.value;
                        }

                        if (activeConnection != null && rtt != null) {
                            break;
                        }
                    }

                    if (activeConnection != null && rtt != null) {
                        try {
                            // Round-trip time in ms, stored as an Integer; a value that is not all
                            // digits gives -1.
                            values.put("delay", TextUtils.isDigitsOnly(rtt) ? Integer.parseInt(rtt) : -1);
                        }
                        catch (NumberFormatException exception) {
                            failed = true;
                        }
                    }
                }
            }
        }

        /**
         * Returns one colour for level 1 (warning) and another for every other level (severe).
         */
        public final int colorFor(int type) {
            return type == 1 ? -1668058 : -1879997;
        }

        /**
         * For this snapshot, the pair is chosen once from the gaming session of the view's
         * context. If isNetInfoDisplay is true for the game code, the pair is lowQualityPair
         * (60/100 ms); otherwise it is highQualityPair (100/200 ms). A null request passes a null
         * game code.
         */
        public final void initThresholds(View view) {
            if (thresholds == null) {
                RuntimeRequest request = ToastUtils.getGamingSession(view.getContext()).getRuntimeRequest();
                thresholds = CustomizeSettingsConfig.INSTANCE.isNetInfoDisplay(request == null ? null : request.gameCode)
                    ? RtcReporter.lowQualityPair
                    : RtcReporter.highQualityPair;
            }
        }

        /**
         * Writes the menu summary: "服务器:<region> " when the request names a region, then
         * "延时:<delay>ms" with the number coloured from the warning threshold on (colour 2 from
         * the severe one), as the net-stat view does.
         */
        public final void setDelayText(TextView view, RuntimeRequest request) {
            String region = request != null && !TextUtils.isEmpty(request.regionName)
                    ? "服务器:" + request.regionName + " " : "";
            if (!values.containsKey("delay")) {
                view.setText(region);
                return;
            }
            // Example with the 100/200 pair: 150 ms is at least 100 but under 200, so it gets
            // colour 1. 250 ms gets colour 2, and 80 ms or -1 stays uncoloured.
            int delay = (Integer) values.get("delay");
            SpannableStringBuilder builder = new SpannableStringBuilder(region + "延时:" + delay + "ms");
            initThresholds(view);
            if (delay >= thresholds.first) {
                int color = colorFor(delay >= thresholds.second ? 2 : 1);
                // The offset skips the three characters of "延时:", so only the number and "ms" are
                // coloured.
                builder.setSpan(new ForegroundColorSpan(color), region.length() + 3, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            view.setText(builder, TextView.BufferType.SPANNABLE);
        }

        /**
         * Returns null unless both this snapshot and previous are valid and a request exists, so
         * the first poll after start never produces a report. The rate fields are computed from
         * the difference to previous.
         */
        public JSONObject buildReport(RuntimeRequest request, StatsSnapshot previous) {
            if (!(previous != null && previous.isValid()) || !isValid() || request == null) {
                return null;
            }
            HashMap<String, Object> report = new HashMap<>(20);
            // create_time is wall-clock seconds, while timestamp is the stats report's own time.
            report.put("create_time", System.currentTimeMillis() / 1000L);
            report.put("timestamp", values.get("timestamp"));
            // latency is 0 when no active candidate pair was found.
            report.put("latency", values.containsKey("delay") ? values.get("delay") : 0);
            report.put("quality", request.quality);
            report.put("bandwidth", request.bandwidth);
            report.put("region", request.region);
            report.put("fps_received", values.get("fpsReceived"));
            report.put("fps_decoded", values.get("fpsDecoded"));
            report.put("fps_output", values.get("fpsOutput"));
            report.put("nackCount", values.get("nackCount"));
            report.put("firCount", values.get("firCount"));
            report.put("pliCount", values.get("pliCount"));

            // The network type is read once and cached in ViewUtils.networkType, and is read again
            // only while that cache is empty.
            if (TextUtils.isEmpty(ViewUtils.networkType)) {
                ViewUtils.networkType = DeviceInfo2.getNetworkType();
            }
            report.put("navtive_network", ViewUtils.networkType);
            report.put("navtive_type", RtcReporter.deviceType);
            report.put("navtive_decoder", values.get("native_decoder"));
            report.put("game_code", request.gameCode);

            double bitrate;
            if (!values.containsKey("timestamp")
                || !previous.values.containsKey("timestamp")
                || !values.containsKey("bytesReceived")
                || !previous.values.containsKey("bytesReceived")) {
                bitrate = -1.0;
            }
            else {
                // Mbit/s since the previous snapshot, rounded to two decimals
                double duration = ((double) values.get("timestamp") - (double) previous.values.get("timestamp")) / 1000.0;
                double bytesDiff = (long) values.get("bytesReceived") - (long) previous.values.get("bytesReceived");
                bitrate = Math.round((bytesDiff / duration) / 1024.0 / 1024.0 * 8.0 * 100.0) / 100.0;
                // The bitrate is also stored back in values, so listeners and later readers of
                // this snapshot see it.
                values.put("bitrate", bitrate);
            }
            report.put("bitrate", bitrate);

            // The download rate comes from rtcProps: download_progress is compared with the values
            // stored on the previous report, and then last_download_progress and
            // last_download_time are moved forward on every report. Times use elapsedRealtime in
            // ms.
            long now = SystemClock.elapsedRealtime();
            long currentProgress = owner.getLongProp(IRtcReporter.RtcProp.download_progress);
            long prevProgress = owner.getLongProp(IRtcReporter.RtcProp.last_download_progress);
            long prevTime = owner.getLongProp(IRtcReporter.RtcProp.last_download_time);
            // These primitive longs are boxed to Long when stored, which is the only type
            // getLongProp reads back as non-zero.
            owner.rtcProps.put(IRtcReporter.RtcProp.last_download_progress, currentProgress);
            owner.rtcProps.put(IRtcReporter.RtcProp.last_download_time, now);

            // The rate is 0.0 until a previous progress above 0 exists, or when the clock has not
            // advanced. Example: 2097152 more bytes over 2000 ms gives 1 MiB/s, times 8 is 8.0.
            double downloadBitrate = prevProgress <= 0L || now <= prevTime
                ? 0.0
                : (double) Math.round(((double) (currentProgress - prevProgress) / ((double) (now - prevTime) / 1000.0) / 1024.0 / 1024.0 * 8.0 * 100.0)) / 100.0;
            report.put("d_bitrate", downloadBitrate);

            long packetLoss;
            if (!values.containsKey("packetsLost")
                || !previous.values.containsKey("packetsLost")
                || !values.containsKey("packetsReceived")
                || !previous.values.containsKey("packetsReceived")) {
                packetLoss = -1L;
            }
            else {
                // Loss is a whole percentage of the packets in this interval. Example: 3 lost and
                // 97 received gives 3*100/100 = 3, and integer division truncates any fraction. An
                // interval with no packets gives 0. The result is also stored as "loss" for
                // PoorNetDetector.
                long lostDiff = (long) values.get("packetsLost") - (long) previous.values.get("packetsLost");
                long totalDiff = ((long) values.get("packetsReceived") - (long) previous.values.get("packetsReceived")) + lostDiff;
                packetLoss = totalDiff == 0L ? 0L : lostDiff * 100L / totalDiff;
                values.put("loss", packetLoss);
            }
            report.put("packet_loss", packetLoss);
            report.put("user_id", owner.userId);
            return new JSONObject(report);
        }
    }

    /**
     * Receives the frame width, the frame height and a short codec name ("avc", "hevc", "vp8" or
     * "") once a received video width is known.
     */
    public interface CodecCallback {
        void onFrameSize(int width, int height, String codecName);
    }

    /**
     * In the delay thresholds, first is the warning level and second the severe level, both in ms,
     * as compared in setDelayText.
     */
    public static final class IntPair {
        public final int first;
        public final int second;

        public IntPair(int first, int second) {
            this.first = first;
            this.second = second;
        }
    }

    /**
     * The device string is built once, when the class loads, as manufacturer, device and model
     * joined by commas.
     */
    public static final String deviceType = Build.MANUFACTURER + "," + Build.DEVICE + "," + Build.MODEL;
    public static final IntPair highQualityPair = new IntPair(100, 200);
    public static final IntPair lowQualityPair = new IntPair(60, 100);

    public RuntimeRequest request;
    public RtcListeners rtcClient;
    /**
     * These one-shot callbacks are set from any thread and read on the main thread in
     * checkPendingCallbacks, which is why they are volatile.
     */
    public volatile Runnable fpsWaiter;
    public volatile CodecCallback resolutionWaiter;
    public String userId;
    public volatile boolean running = false;
    public final PoorNetDetector poorNetDetector = new PoorNetDetector();
    /**
     * getLongProp reads these properties, and buildReport writes the last_download_* entries after
     * each report.
     */
    public final ArrayMap<IRtcReporter.RtcProp, Object> rtcProps = new ArrayMap<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * statusBatch holds the reports not yet sent; flushStatusBatch replaces it with a new array
     * after handing its contents off.
     */
    public JSONArray statusBatch = new JSONArray();
    public final HashSet<SnapshotListener> snapshotListeners = new HashSet<>(2);
    /**
     * lastSnapshot is the most recent valid snapshot, the baseline for the deltas in the next
     * report.
     */
    public StatsSnapshot lastSnapshot = null;
    /**
     * These fields hold the last size passed to setRemoteSdp. They start at "0" so the first
     * non-zero size is always applied.
     */
    public String lastHeight = "0";
    public String lastWidth = "0";
    public String extraInfo = "";

    /**
     * Each call is one poll cycle. It returns at once if no RTC client is set, which also ends the
     * polling chain because nothing reschedules it.
     */
    @Override
    public final void run() {
        RtcListeners rtc = this.rtcClient;
        if (rtc == null) {
            return;
        }

        // A new snapshot per poll, shared only by the two callbacks of this poll, so values from
        // different polls never mix.
        final StatsSnapshot snapshot = new StatsSnapshot(this);
        // Runs once both stats sources have reported, then schedules the next poll
        final Runnable onUpdated = () -> {
            // stop may have run while the stats were being fetched; in that case the poll is not
            // rescheduled.
            if (!running) {
                return;
            }

            // The next poll comes in 2000 ms, or in 100 ms while checkPendingCallbacks returns
            // true. An invalid snapshot keeps the 2000 ms delay and leaves lastSnapshot unchanged.
            int delay = 2000;
            if (snapshot.isValid()) {
                if (checkPendingCallbacks(snapshot)) {
                    delay = 100;
                }

                JSONObject report = snapshot.buildReport(request, lastSnapshot);
                if (report != null) {
                    statusBatch.put(report);
                }

                lastSnapshot = snapshot;
                notifyListeners(snapshot);

                // At the 2 s poll interval, 60 reports are about two minutes of data.
                if (statusBatch.length() >= 60) {
                    flushStatusBatch();
                }
                poorNetDetector.checkSnapshot(snapshot);
            }

            // Removing before posting leaves exactly one queued poll, even if the update runs more
            // than once.
            mainHandler.removeCallbacks(this);
            mainHandler.postDelayed(this, delay);
        };
        StatsObserver statsObserver = reports -> {
            snapshot.collectStats(reports);
            // Only when request.pc is set do the legacy reports also drive reportVideoSize, on the
            // stats callback thread.
            if (request != null && request.pc) {
                reportVideoSize(reports);
            }

            // The update is posted only if the other source has already reported; otherwise the
            // other source's callback posts it when it arrives.
            if (snapshot.rtcStatsReceived && running) {
                mainHandler.post(onUpdated);
            }
        };
        // Both fetches are submitted to RtcClient.executor, and their callbacks arrive on whatever
        // thread the RTC client uses.
        RtcClient.executor.execute(() -> ((RtcClient) rtc).getStatsWithObserver(statsObserver));
        RTCStatsCollectorCallback rtcStatsCallback = report -> {
            snapshot.collectRtcStats(report);
            if (snapshot.statsReceived && running) {
                mainHandler.post(onUpdated);
            }
        };
        RtcClient.executor.execute(() -> ((RtcClient) rtc).getStatsRaw(rtcStatsCallback));
    }

    /**
     * Runs on the main thread from the update. The fps waiter takes priority, and the resolution
     * waiter is checked only when no fps waiter is set. It returns true to ask for the 100 ms
     * poll.
     */
    public final boolean checkPendingCallbacks(StatsSnapshot snapshot) {
        Runnable fpsCallback;
        if (this.fpsWaiter != null) {
            Object fps = snapshot.values.get("fpsReceived");
            // A missing, non-Integer or non-positive fps keeps the waiter in place for the next
            // poll.
            if ((fps instanceof Integer ? (Integer) fps : 0) <= 0) {
                return true;
            }
            // The waiter is cleared before it runs, so it fires only once even if the callback
            // sets a new waiter.
            fpsCallback = this.fpsWaiter;
            this.fpsWaiter = null;
            if (fpsCallback != null) {
                fpsCallback.run();
            }
            return true;
        }

        if (this.resolutionWaiter != null) {
            Object w = snapshot.values.get("googFrameWidthReceived");
            int width = 0;
            if (w instanceof String && !TextUtils.isEmpty((String) w)) {
                try {
                    width = Integer.parseInt((String) w);
                }
                catch (NumberFormatException exception) {
                    XLogFileUtil.logThrowable(exception);
                }
            }

            // A missing, empty, unparsable or zero width keeps the resolution waiter in place.
            if (width <= 0) {
                return true;
            }

            CodecCallback resolution = this.resolutionWaiter;
            this.resolutionWaiter = null;
            if (resolution != null) {
                Object h = snapshot.values.get("googFrameHeightReceived");
                int height = 0;
                if (h instanceof String && !TextUtils.isEmpty((String) h)) {
                    try {
                        height = Integer.parseInt((String) h);
                    }
                    catch (NumberFormatException exception) {
                        XLogFileUtil.logThrowable(exception);
                    }
                }

                // The codec name is mapped to a short form: H264 becomes "avc", H265 "hevc" and
                // VP8 "vp8", and any other name gives "".
                Object c = snapshot.values.get("googCodecName");
                String codecName = "";
                if (c instanceof String && !TextUtils.isEmpty((String) c)) {
                    switch ((String) c) {
                        case "H264":
                            codecName = "avc";
                            break;
                        case "H265":
                            codecName = "hevc";
                            break;
                        case "VP8":
                            codecName = "vp8";
                            break;
                        default:
                            break;
                    }
                }

                resolution.onFrameSize(width, height, codecName);
            }
        }
        // Returns false when no waiter is set or the resolution waiter has just fired, so the next
        // poll uses the normal 2000 ms delay.
        return false;
    }

    /**
     * Watches the received video frame size in the legacy reports and, when it changes, asks the
     * RTC client on the main thread to apply it. A "0" height or width ends the whole method,
     * including any reports later in the array.
     */
    public final void reportVideoSize(StatsReport[] reports) {
        if (reports == null) {
            return;
        }

        for (StatsReport report : reports) {
            if (report.values == null || report.values.length == 0) {
                continue;
            }

            if ("ssrc".equals(report.type)) {
                String height = null;
                String width = null;

                for (StatsReport.Value value : report.values) {
                    if ("googFrameHeightReceived".equals(value.name)) {
                        if ("0".equals(value.value)) {
                            return;
                        }
                        height = value.value;
                    }
                    else if ("googFrameWidthReceived".equals(value.name)) {
                        if ("0".equals(value.value)) {
                            return;
                        }
                        width = value.value;
                    }

                    // This is checked after each value, so the method acts as soon as both sizes
                    // of one report have been seen.
                    if (height == null || width == null) {
                        continue;
                    }

                    // An unchanged size stops scanning this report, and the outer loop goes on to
                    // the next report.
                    if (lastWidth.equals(width) && lastHeight.equals(height)) {
                        break;
                    }

                    lastWidth = width;
                    lastHeight = height;

                    // The target is written as "width:height", for example "1920:1080".
                    final String target = width + ":" + height;
                    SimpleHttp.instance.mainHandler.post(() -> {
                        // rtcClient is read when the posted task runs, so nothing is applied if it
                        // is null by then.
                        RtcListeners rtc = rtcClient;
                        if (rtc != null) {
                            ((RtcClient) rtc).setRemoteSdp(target);
                            XLogFileUtil.logVerbose("apply video change", target);
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * Runs on the main thread. HashSet iteration order is unspecified, and a listener must not add
     * or remove listeners from inside onSnapshot, or the iteration throws
     * ConcurrentModificationException.
     */
    public final void notifyListeners(StatsSnapshot snapshot) {
        if (snapshotListeners.isEmpty()) {
            return;
        }

        for (SnapshotListener listener : snapshotListeners) {
            if (listener != null) {
                listener.onSnapshot(snapshot);
            }
        }
    }

    /**
     * Sends the whole batch as one JSON array string in a QuietPostRequest to apiUrl +
     * "/api/v1/network-status", posted on the downloader's handler. The batch is replaced even
     * when that handler is null, in which case those reports are not sent.
     */
    public final void flushStatusBatch() {
        if (statusBatch.length() > 0) {
            ReporterImpl reporter = (ReporterImpl) UpgradeManager.getDownloader();
            String state = statusBatch.toString();
            String url = RuntimeEnv.config.apiUrl + "/api/v1/network-status";
            Handler handler = reporter.handler;
            if (handler != null) {
                handler.post(new QuietPostRequest(state, url, url));
            }
            statusBatch = new JSONArray();
        }
    }

    @Deprecated
    public final void setExtraInfo(String info) {
        if (info != null) {
            this.extraInfo = info;
        }
    }

    /**
     * A null listener is ignored, and because listeners are kept in a set, adding the same
     * listener twice registers it once.
     */
    public final void addListener(SnapshotListener listener) {
        if (listener != null) {
            snapshotListeners.add(listener);
        }
    }

    public final void removeListener(SnapshotListener listener) {
        if (listener != null) {
            snapshotListeners.remove(listener);
        }
    }

    /**
     * Does nothing unless rtc and request are non-null and request.isReady() is true. run is
     * called on the caller's thread, while the stats fetches themselves go to the executor.
     */
    public final void start(RuntimeRequest request, RtcListeners rtc) {
        if (rtc != null && request != null && request.isReady()) {
            this.running = true;
            this.request = request;
            this.rtcClient = rtc;
            this.userId = LoginSessionStore.getInstance().getUid();
            this.run();
        }
    }

    /**
     * Replaces any pending fps waiter; a null argument cancels it.
     */
    public final void setFpsWaiter(Runnable callback) {
        this.fpsWaiter = callback;
    }

    public final void setResolutionWaiter(CodecCallback callback) {
        this.resolutionWaiter = callback;
    }

    /**
     * running is cleared first, so in-flight stats callbacks do not post the update. Then the
     * queued poll is removed, both waiters are dropped without firing, and the remaining reports
     * are sent.
     */
    public final void stop() {
        this.running = false;
        mainHandler.removeCallbacks(this);
        this.resolutionWaiter = null;
        this.fpsWaiter = null;
        flushStatusBatch();
    }

    /**
     * Returns 0 for a missing key or for a value that is not a Long.
     */
    public Long getLongProp(IRtcReporter.RtcProp key) {
        Object value = this.rtcProps.get(key);
        if (value instanceof Long) {
            return (Long) value;
        }
        return 0L;
    }
}
