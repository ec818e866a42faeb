package org.webrtc;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

/**
 * Stand-in for a WebRTC peer connection (the game stream's WebRTC build is not served by Maven
 * Central and its native library can't load under Robolectric). It runs the signalling part for
 * real: descriptions and candidates are kept, the signalling state moves as JSEP says, a remote
 * offer's audio and video sections become a remote stream, and an answer is written from the
 * offer with this side's ICE credentials and fingerprint. It has no network transport, so it
 * gathers no candidates of its own, and ICE stays at CHECKING once both descriptions are set.
 * Callbacks come on the factory's signalling thread, as WebRTC's do.
 */
public class PeerConnection {
    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum KeyType { RSA, ECDSA }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public enum AdapterType { UNKNOWN, ETHERNET, WIFI, CELLULAR, VPN, LOOPBACK, ADAPTER_TYPE_ANY }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        public IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public KeyType keyType = KeyType.ECDSA;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public int iceCandidatePoolSize = 0;
        public boolean enableCpuOveruseDetection = true;
        public Boolean enableDtlsSrtp = null;
        public AdapterType networkPreference = AdapterType.UNKNOWN;
        public SdpSemantics sdpSemantics = SdpSemantics.PLAN_B;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final PeerConnectionFactory factory;
    private final RTCConfiguration config;
    private final Observer observer;
    private final String iceUfrag = randomToken(4);
    private final String icePwd = randomToken(22);
    /**
     * This is random and is the digest of no certificate, whereas WebRTC derives the fingerprint
     * from its DTLS certificate; no DTLS handshake could match it.
     */
    private final String fingerprint = randomFingerprint();
    private final long sessionId = Math.abs(RANDOM.nextLong() >> 1);
    private final List<RtpSender> senders = new ArrayList<>();
    private final List<RtpReceiver> receivers = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final List<MediaStream> remoteStreams = new ArrayList<>();
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private IceGatheringState iceGatheringState = IceGatheringState.NEW;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private Integer minBitrateBps;
    private Integer currentBitrateBps;
    private Integer maxBitrateBps;
    private boolean disposed;

    PeerConnection(PeerConnectionFactory factory, RTCConfiguration config, Observer observer) {
        this.factory = factory;
        this.config = config;
        this.observer = observer;
    }

    private static String randomToken(int length) {
        final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static String randomFingerprint() {
        StringBuilder sb = new StringBuilder("sha-256 ");
        for (int i = 0; i < 32; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02X", RANDOM.nextInt(256)));
        }
        return sb.toString();
    }

    /** Runs a step on the signalling thread; after dispose the step is dropped. */
    private void post(Runnable step) {
        try {
            factory.signalingThread.execute(step);
        } catch (RejectedExecutionException e) {
            Logging.w("PeerConnection", "dropped a call after the factory was disposed");
        }
    }

    private void setSignalingState(SignalingState state) {
        if (signalingState != state) {
            signalingState = state;
            observer.onSignalingChange(state);
        }
    }

    private void setIceConnectionState(IceConnectionState state) {
        if (iceConnectionState != state) {
            iceConnectionState = state;
            observer.onIceConnectionChange(state);
        }
    }

    public synchronized SessionDescription getLocalDescription() {
        return localDescription;
    }

    public synchronized SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public synchronized SignalingState signalingState() {
        return signalingState;
    }

    public synchronized IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    public synchronized IceGatheringState iceGatheringState() {
        return iceGatheringState;
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(() -> {
            // Observers and the SdpObserver are called while this connection's monitor is held,
            // which WebRTC does not do; an observer that waits for another thread calling a
            // synchronized getter here would block.
            synchronized (this) {
                String error = null;
                if (signalingState == SignalingState.CLOSED) {
                    error = "Called in wrong state: closed";
                } else if (sdp.type == SessionDescription.Type.OFFER
                        && signalingState != SignalingState.STABLE
                        && signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                    error = "Called in wrong state: " + signalingState;
                } else if (sdp.type == SessionDescription.Type.ANSWER
                        && signalingState != SignalingState.HAVE_LOCAL_OFFER) {
                    error = "Called in wrong state: " + signalingState;
                } else if (!sdp.description.contains("m=")) {
                    error = "Failed to parse SessionDescription: no media section";
                }
                if (error != null) {
                    sdpObserver.onSetFailure(error);
                    return;
                }
                remoteDescription = sdp;
                setSignalingState(sdp.type == SessionDescription.Type.OFFER
                        ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
                addRemoteStream(sdp.description);
                sdpObserver.onSetSuccess();
                startIceChecks();
            }
        });
    }

    /** The remote description's audio and video sections become the tracks of one remote stream. */
    private void addRemoteStream(String description) {
        // Only the first remote description makes a stream; a later offer with new sections adds
        // no stream, track or receiver here, where WebRTC would add tracks for them.
        if (!remoteStreams.isEmpty()) {
            return;
        }
        String streamId = "stream";
        String kind = null;
        int index = 0;
        MediaStream stream = null;
        List<RtpReceiver> added = new ArrayList<>();
        // All audio and video sections go into one stream, named by the first usable a=msid id or
        // else "stream", with tracks named by section order (for example audio0, video1); WebRTC
        // groups tracks by their msid and takes track ids from the description, so it can make
        // several streams.
        for (String line : description.split("\n")) {
            line = line.trim();
            if (line.startsWith("m=")) {
                kind = line.startsWith("m=audio") ? MediaStreamTrack.AUDIO_TRACK_KIND
                        : line.startsWith("m=video") ? MediaStreamTrack.VIDEO_TRACK_KIND : null;
                if (kind == null) {
                    continue;
                }
                if (stream == null) {
                    stream = new MediaStream(streamId);
                }
                MediaStreamTrack track;
                if (MediaStreamTrack.AUDIO_TRACK_KIND.equals(kind)) {
                    AudioTrack audio = new AudioTrack("audio" + index);
                    stream.audioTracks.add(audio);
                    track = audio;
                } else {
                    VideoTrack video = new VideoTrack("video" + index);
                    stream.videoTracks.add(video);
                    track = video;
                }
                added.add(new RtpReceiver(track));
                index++;
            } else if (line.startsWith("a=msid:") && stream != null && "stream".equals(stream.getId())) {
                String id = line.substring("a=msid:".length()).split(" ")[0];
                if (!id.isEmpty() && !"-".equals(id)) {
                    MediaStream named = new MediaStream(id);
                    named.audioTracks.addAll(stream.audioTracks);
                    named.videoTracks.addAll(stream.videoTracks);
                    stream = named;
                }
            }
        }
        if (stream == null) {
            return;
        }
        remoteStreams.add(stream);
        receivers.addAll(added);
        observer.onAddStream(stream);
        for (RtpReceiver receiver : added) {
            observer.onAddTrack(receiver, new MediaStream[] {stream});
        }
    }

    public void createAnswer(final SdpObserver sdpObserver, final MediaConstraints constraints) {
        post(() -> {
            String answer;
            synchronized (this) {
                if (signalingState != SignalingState.HAVE_REMOTE_OFFER || remoteDescription == null) {
                    sdpObserver.onCreateFailure("CreateAnswer called when PeerConnection is in a wrong state.");
                    return;
                }
                answer = writeAnswer(remoteDescription.description, constraints);
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, answer));
        });
    }

    /**
     * The answer keeps the offer's sections and codecs; it drops the offer's candidates and its
     * stream and source lines (they name what the offerer sends), puts in this side's ICE
     * credentials, fingerprint and DTLS role, and turns each direction around. A section of a kind
     * this side has no enabled track for is only received.
     */
    private String writeAnswer(String offer, MediaConstraints constraints) {
        StringBuilder sb = new StringBuilder();
        String kind = null;
        for (String line : offer.split("\n")) {
            line = line.trim();
            // Codecs and other section lines are copied from the offer, not narrowed to those this
            // side supports, and no msid or ssrc lines are written for this side's own senders,
            // unlike a WebRTC answer.
            if (line.isEmpty() || line.startsWith("a=candidate") || line.startsWith("a=end-of-candidates")
                    || line.startsWith("a=msid") || line.startsWith("a=ssrc")) {
                continue;
            }
            if (line.startsWith("o=")) {
                line = "o=- " + sessionId + " 2 IN IP4 127.0.0.1";
            } else if (line.startsWith("m=")) {
                kind = line.startsWith("m=audio") ? MediaStreamTrack.AUDIO_TRACK_KIND
                        : line.startsWith("m=video") ? MediaStreamTrack.VIDEO_TRACK_KIND : null;
            } else if (line.startsWith("a=ice-ufrag:")) {
                line = "a=ice-ufrag:" + iceUfrag;
            } else if (line.startsWith("a=ice-pwd:")) {
                line = "a=ice-pwd:" + icePwd;
            } else if (line.startsWith("a=fingerprint:")) {
                line = "a=fingerprint:" + fingerprint;
            } else if (line.startsWith("a=setup:")) {
                line = line.endsWith("active") && !line.endsWith("actpass") ? "a=setup:passive" : "a=setup:active";
            } else if (line.equals("a=sendonly")) {
                line = "a=recvonly";
            } else if (line.equals("a=recvonly")) {
                line = sends(kind, constraints) ? "a=sendonly" : "a=inactive";
            } else if (line.equals("a=sendrecv")) {
                line = sends(kind, constraints) ? "a=sendrecv" : "a=recvonly";
            }
            sb.append(line).append("\r\n");
        }
        return sb.toString();
    }

    /**
     * The constraints argument is never read; only this side's enabled senders of the section's
     * kind decide, whereas WebRTC's createAnswer passes its constraints on to the native answer
     * options.
     */
    private boolean sends(String kind, MediaConstraints constraints) {
        if (kind == null) {
            return false;
        }
        for (RtpSender sender : senders) {
            if (sender.track() != null && kind.equals(sender.track().kind()) && sender.track().enabled()) {
                return true;
            }
        }
        return false;
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(() -> {
            synchronized (this) {
                boolean answer = sdp.type == SessionDescription.Type.ANSWER;
                if (signalingState == SignalingState.CLOSED
                        || (answer && signalingState != SignalingState.HAVE_REMOTE_OFFER)
                        || (sdp.type == SessionDescription.Type.OFFER && signalingState != SignalingState.STABLE)) {
                    sdpObserver.onSetFailure("Called in wrong state: " + signalingState);
                    return;
                }
                localDescription = sdp;
                setSignalingState(answer ? SignalingState.STABLE : SignalingState.HAVE_LOCAL_OFFER);
                sdpObserver.onSetSuccess();
                // No transport: gathering finds no candidate of this side and ends at once.
                iceGatheringState = IceGatheringState.GATHERING;
                observer.onIceGatheringChange(IceGatheringState.GATHERING);
                iceGatheringState = IceGatheringState.COMPLETE;
                observer.onIceGatheringChange(IceGatheringState.COMPLETE);
                startIceChecks();
            }
        });
    }

    /** With both descriptions set, ICE starts checking; the stand-in gets no further. */
    private void startIceChecks() {
        if (localDescription != null && remoteDescription != null
                && iceConnectionState == IceConnectionState.NEW) {
            setIceConnectionState(IceConnectionState.CHECKING);
        }
    }

    /** A candidate is kept once a remote description exists; before that it is refused. */
    public boolean addIceCandidate(IceCandidate candidate) {
        synchronized (this) {
            if (remoteDescription == null || signalingState == SignalingState.CLOSED) {
                return false;
            }
            remoteCandidates.add(candidate);
            return true;
        }
    }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        if (track == null || streamIds == null) {
            throw new NullPointerException("No MediaStreamTrack specified in addTrack.");
        }
        RtpSender sender = new RtpSender(track, Collections.unmodifiableList(new ArrayList<>(streamIds)));
        synchronized (this) {
            senders.add(sender);
        }
        post(observer::onRenegotiationNeeded);
        return sender;
    }

    public synchronized List<RtpSender> getSenders() {
        return new ArrayList<>(senders);
    }

    public synchronized List<RtpReceiver> getReceivers() {
        return new ArrayList<>(receivers);
    }

    /** Null leaves a value unchanged; the values must rise from min through current to max. */
    public synchronized boolean setBitrate(Integer min, Integer current, Integer max) {
        int lo = min != null ? min : (minBitrateBps != null ? minBitrateBps : 0);
        int hi = max != null ? max : (maxBitrateBps != null ? maxBitrateBps : Integer.MAX_VALUE);
        if (lo > hi || (current != null && (current < lo || current > hi))) {
            return false;
        }
        if (min != null) {
            minBitrateBps = min;
        }
        if (current != null) {
            currentBitrateBps = current;
        }
        if (max != null) {
            maxBitrateBps = max;
        }
        return true;
    }

    /**
     * The report has the connection's own entry and, per remote track, a "track" entry and an
     * "inbound-rtp" entry, under WebRTC's usual ids; nothing arrives over the stand-in, so the
     * counters are zero.
     */
    public void getStats(final RTCStatsCollectorCallback callback) {
        post(() -> {
            long now = System.currentTimeMillis() * 1000L;
            Map<String, RTCStats> stats = new HashMap<>();
            Map<String, Object> own = new HashMap<>();
            synchronized (this) {
                own.put("dataChannelsOpened", 0L);
                own.put("dataChannelsClosed", 0L);
                stats.put("RTCPeerConnection", new RTCStats(now, "peer-connection", "RTCPeerConnection", own));
                int index = 0;
                for (RtpReceiver receiver : receivers) {
                    MediaStreamTrack track = receiver.track();
                    boolean video = MediaStreamTrack.VIDEO_TRACK_KIND.equals(track.kind());
                    String trackId = "RTCMediaStreamTrack_receiver_" + index;
                    Map<String, Object> trackMembers = new HashMap<>();
                    trackMembers.put("trackIdentifier", track.kind() + "-track");
                    trackMembers.put("remoteSource", true);
                    trackMembers.put("kind", track.kind());
                    stats.put(trackId, new RTCStats(now, "track", trackId, trackMembers));
                    String inboundId = (video ? "RTCInboundRTPVideoStream_" : "RTCInboundRTPAudioStream_") + index;
                    Map<String, Object> inbound = new HashMap<>();
                    inbound.put("mediaType", track.kind());
                    inbound.put("kind", track.kind());
                    inbound.put("trackId", trackId);
                    inbound.put("packetsReceived", 0L);
                    inbound.put("bytesReceived", 0L);
                    inbound.put("packetsLost", 0);
                    if (video) {
                        inbound.put("framesDecoded", 0L);
                        inbound.put("firCount", 0L);
                        inbound.put("pliCount", 0L);
                    }
                    stats.put(inboundId, new RTCStats(now, "inbound-rtp", inboundId, inbound));
                    index++;
                }
            }
            callback.onStatsDelivered(new RTCStatsReport(now, stats));
        });
    }

    /**
     * Legacy statistics: one "ssrc" report per remote track, with zero counters and no frame size
     * (nothing arrives over the stand-in), and the connection's own entry.
     */
    public boolean getStats(final StatsObserver statsObserver, MediaStreamTrack track) {
        post(() -> {
            List<StatsReport> reports = new ArrayList<>();
            double now = System.currentTimeMillis();
            synchronized (this) {
                int index = 0;
                for (RtpReceiver receiver : receivers) {
                    MediaStreamTrack remote = receiver.track();
                    if (track != null && track != remote) {
                        continue;
                    }
                    List<StatsReport.Value> values = new ArrayList<>();
                    values.add(new StatsReport.Value("mediaType", remote.kind()));
                    values.add(new StatsReport.Value("googTrackId", remote.id()));
                    values.add(new StatsReport.Value("bytesReceived", "0"));
                    values.add(new StatsReport.Value("packetsReceived", "0"));
                    values.add(new StatsReport.Value("packetsLost", "0"));
                    if (MediaStreamTrack.VIDEO_TRACK_KIND.equals(remote.kind())) {
                        values.add(new StatsReport.Value("googFrameRateReceived", "0"));
                        values.add(new StatsReport.Value("googFrameRateDecoded", "0"));
                        values.add(new StatsReport.Value("googFrameRateOutput", "0"));
                        values.add(new StatsReport.Value("googFrameWidthReceived", "0"));
                        values.add(new StatsReport.Value("googFrameHeightReceived", "0"));
                    }
                    reports.add(new StatsReport("ssrc_" + index + "_recv", "ssrc", now,
                            values.toArray(new StatsReport.Value[0])));
                    index++;
                }
                List<StatsReport.Value> own = new ArrayList<>();
                own.add(new StatsReport.Value("signalingState", signalingState.name()));
                own.add(new StatsReport.Value("iceConnectionState", iceConnectionState.name()));
                own.add(new StatsReport.Value("remoteCandidates", String.valueOf(remoteCandidates.size())));
                if (maxBitrateBps != null) {
                    own.add(new StatsReport.Value("maxBitrateBps", String.valueOf(maxBitrateBps)));
                }
                reports.add(new StatsReport("conn", "googConnection", now, own.toArray(new StatsReport.Value[0])));
            }
            statsObserver.onComplete(reports.toArray(new StatsReport[0]));
        });
        return true;
    }

    public void close() {
        // Closing is posted, so it finishes later on the signalling thread; WebRTC's close returns
        // only once the connection is closed, so signalingState() can still give the old state
        // right after this call.
        post(() -> {
            synchronized (this) {
                if (signalingState == SignalingState.CLOSED) {
                    return;
                }
                setIceConnectionState(IceConnectionState.CLOSED);
                setSignalingState(SignalingState.CLOSED);
                for (MediaStream stream : remoteStreams) {
                    observer.onRemoveStream(stream);
                }
                remoteStreams.clear();
            }
        });
    }

    /**
     * Only closes and sets the flag, which no method checks; unlike WebRTC's dispose, senders and
     * receivers are not disposed, and later calls still run while the factory's thread takes them.
     */
    public void dispose() {
        close();
        synchronized (this) {
            disposed = true;
        }
    }
}
