/*
 * Runs one WebRTC receiving session that renders a remote video stream into a SurfaceViewRenderer
 * and plays its audio. The session answers a remote offer: init sets up rendering and queues
 * creation of the connection factory, connect queues applyRemoteOffer, and createOffer flushes the
 * remote ICE candidates and creates the local answer. Every factory and connection step runs on
 * one shared single-thread executor, so these steps run in the order they are queued. PeerObserver
 * builds the local SDP with its candidates inline, filters its codecs and hands it to sdpCallback
 * on the UI thread. It also routes remote tracks to the view and reports ICE and signaling states
 * to eventCallback.
 */
package app.rtc;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.gaming.core.CGRtcConfig;

import app.utils.AudioFocusHelper;
import app.utils.DeviceInfo2;
import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.CaptchaService;
import app.input.mapping.InputLayoutUtils;
import app.core2.UpgradeManager;
import app.xlog.XLogFileUtil;
import app.webrtc.observer.AudioRecordErrorLogger;
import app.webrtc.observer.AudioTrackErrorLogger;
import app.webrtc.observer.PeerConnectionLogger;
import app.webrtc.observer.VideoSinkProxy;
import app.webrtc.camera.CameraManager;
import app.webrtc.camera.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Loggable;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaSource;
import org.webrtc.MediaStream;
import org.webrtc.NetworkMonitor;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.StatsObserver;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

public final class RtcClient implements RtcListeners {
    /**
     * One worker thread for all factory and peer-connection work, so factory creation, offer
     * application, close and disposal run strictly in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public PeerConnection peerConnection;
    public PeerConnectionFactory peerConnectionFactory;
    /**
     * The sink type comes from the global RTC config; onAddStream and release later point its
     * target at the renderer or clear it under the sink's own lock.
     */
    public final VideoSinkProxy videoSink = CGRtcConfig.instance.enableEgl2Cpu ? new VideoSinkProxy.I420ConvertingSink() : new VideoSinkProxy.ProxyVideoSink();
    public PeerObserver peerObserver = new PeerObserver();
    public CameraManager videoCapturer;
    public AudioSource audioSource;
    public AudioTrack audioTrack;
    public final ViewUtils.NetworkChangeListener networkListener = new ViewUtils.NetworkChangeListener();
    public final AudioFocusHelper audioFocusHelper = new AudioFocusHelper();
    /**
     * Built up as a string: onIceCandidate splices candidate lines into it, and the
     * gathering-complete handler filters its codecs before sending it out.
     */
    public String localSdp = "";
    /**
     * Despite its name, this holds a width:height ratio string such as "16:9", set through
     * setRemoteSdp and read by updateConstraintRatio.
     */
    public String remoteSdp;
    /**
     * Passed to every remote audio track by applyVolume, which also runs each time a remote stream
     * arrives, so a value set earlier still takes effect.
     */
    public double volume = 1.0;//音量大小
    public Activity activity;
    public EglBase eglBase;
    public SurfaceViewRenderer remoteView;
    public MediaConstraints sdpConstraints;
    /**
     * Remote candidates taken from the offer text wait here until flushRemoteCandidates adds them;
     * null means they have already been flushed.
     */
    public List<IceCandidate> pendingCandidates;
    public MessageListener sdpCallback;
    public StateListener eventCallback;
    public boolean sendVideo = false;
    /**
     * Set true only at the end of applyRemoteOffer. It gates the stats calls and disconnect, and
     * applyRemoteOffer uses it to tear down the previous connection.
     */
    public volatile boolean connected = false;
    public volatile boolean remoteOfferReceived = false;//是否对端offer
    public volatile boolean inCall = false;
    public volatile boolean micMuted = true;//true表示屏蔽麦克风
    /**
     * Taken from the most recent remote stream so applyVolume can reach every remote track.
     */
    public List<AudioTrack> remoteAudioTracks;
    public volatile boolean audioOnly = false;
    public volatile AudioDeviceModule audioDeviceModule;


    /**
     * Layout-change listener on the renderer that stores its new bounds as the input-mapping
     * offset and range; the old bounds are ignored. For example, bounds 0,100,1080,707 give
     * offsetX 0, offsetY 100, rangeX 1080, rangeY 607.
     */
    public static void updateViewRect(View v, int newLeft, int newTop, int newRight, int newBottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int left = newLeft;
        int top = newTop;
        int right = newRight;
        int bottom = newBottom;
        InputLayoutUtils.offsetX = left;
        InputLayoutUtils.offsetY = top;
        InputLayoutUtils.rangeX = right - left;
        InputLayoutUtils.rangeY = bottom - top;
    }

    /**
     * Applies the ratio string in remoteSdp as the renderer's dimension ratio inside its
     * ConstraintLayout parent; it does nothing if the renderer is absent or has another kind of
     * parent.
     */
    public void updateConstraintRatio() {
        if (remoteView == null) {
            return;
        }
        ViewParent parent = remoteView.getParent();
        if (parent instanceof ConstraintLayout) {
            ConstraintLayout constraintLayout = (ConstraintLayout) parent;
            ConstraintSet constraints = new ConstraintSet();
            constraints.clone(constraintLayout);
            int id = remoteView.getId();
            String ratio = remoteSdp;
            // When the picture is rendered at 90 degrees, the two sides of the ratio are swapped,
            // so "16:9" becomes "9:16". A string that does not split into exactly two parts is
            // used unchanged.
            if (!TextUtils.isEmpty(ratio)&&remoteView!=null&&remoteView.getRenderRotateDegrees()==90) {
                String[] split = ratio.split(":");
                if (split.length == 2) {//翻转下
                    ratio = split[1] + ":" + split[0];
                }
            }
            constraints.setDimensionRatio(id, ratio);
            constraints.applyTo(constraintLayout);
            // Clears the layout's stored ConstraintSet after the clone has been applied to it.
            constraintLayout.setConstraintSet(null);
        }
    }

    /**
     * Does nothing until onAddStream has stored the remote audio tracks.
     */
    public final void applyVolume() {
        if (remoteAudioTracks == null) {
            return;
        }
        XLogFileUtil.logInfoFormatted("RTCClient", "volume %f", volume);
        for (AudioTrack remoteAudioTrack : remoteAudioTracks) {
            remoteAudioTrack.setVolume(volume);
        }
    }

    /**
     * Must run before connect. The renderer and EGL context are set up here on the calling thread,
     * while the factory is built later on the executor. Any applyRemoteOffer queued afterwards
     * therefore finds the factory already created.
     */
    public void init(final Activity activity, SurfaceViewRenderer remoteView) {
        CGRtcConfig.instance.updateConfig(true);
        this.activity = activity;
        this.remoteView = remoteView;
        // Keeps InputLayoutUtils in step with the renderer's on-screen bounds each time it is laid
        // out.
        remoteView.addOnLayoutChangeListener(RtcClient::updateViewRect);
        this.eglBase = EglBase.create();
        remoteView.init(this.eglBase.getEglBaseContext(), null);
        this.remoteView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        this.remoteView.setEnableHardwareScaler(true);
        final Context applicationContext = activity.getApplicationContext();
        final Loggable loggableFunction = new Loggable() {
            @Override
            public void onLogMessage(final String message, final Logging.Severity severity,
                                     final String tag) {
                XLogFileUtil.logInfoObjects(tag, severity, message);
            }
        };
        // WebRTC's internal log messages at error level and above are forwarded to the XLog files
        // through the injected logger.
        final PeerConnectionFactory.InitializationOptions initializationOptions = PeerConnectionFactory.InitializationOptions.builder(applicationContext).setFieldTrials("WebRTC-IntelVP8/Enabled/")
                .setEnableInternalTracer(true).setInjectableLogger(loggableFunction, Logging.Severity.LS_ERROR).createInitializationOptions();
        PeerConnectionFactory.initialize(initializationOptions);
        this.sdpConstraints = new MediaConstraints();
        // Both receive flags are mandatory, so the answer created in createOffer asks for the
        // remote audio and video.
        this.sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        this.sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        RtcClient.executor.execute(() -> createPeerConnectionFactory(activity));
    }

    /**
     * Runs on the executor. It builds the encoder and decoder factories on the shared EGL context
     * and creates the Java audio device module, then assembles the PeerConnectionFactory. Any
     * later applyRemoteOffer needs that factory.
     */
    public void createPeerConnectionFactory(final Activity activity) {
        // The encoder factory has the Intel VP8 encoder enabled and H.264 high profile disabled.
        final DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(this.eglBase.getEglBaseContext(), true, false);
        final DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(this.eglBase.getEglBaseContext());
        final PeerConnectionFactory.Options peerConnectionOptions = new PeerConnectionFactory.Options();
        // The audio module uses stereo capture and playback from the microphone, with hardware
        // echo cancelling and noise suppression turned off. Record and playback errors go to the
        // logging callbacks.
        this.audioDeviceModule = JavaAudioDeviceModule.builder(activity.getApplicationContext())
                .setUseHardwareAcousticEchoCanceler(false)
                .setUseHardwareNoiseSuppressor(false)
                .setAudioRecordErrorCallback(new AudioRecordErrorLogger())
                .setAudioTrackErrorCallback(new AudioTrackErrorLogger())
                .setUseStereoInput(true)
                .setUseStereoOutput(true)
                .setAudioSource(MediaRecorder.AudioSource.MIC)
                .createAudioDeviceModule();
        this.audioDeviceModule.setNoiseSuppressorEnabled(false);
        // Applies any mute state set through setMicrophoneMute before this module existed.
        this.audioDeviceModule.setMicrophoneMute(this.micMuted);

        PeerConnectionFactory.Builder builder = PeerConnectionFactory.builder().setOptions(peerConnectionOptions)
                .setAudioDeviceModule(this.audioDeviceModule)
                .setVideoEncoderFactory(defaultVideoEncoderFactory)
                .setVideoDecoderFactory(decoderFactory);
        this.peerConnectionFactory = builder.createPeerConnectionFactory();
        if (this.audioDeviceModule != null) {
            this.audioDeviceModule.release();
        }
    }

    /**
     * Queued by release on the executor, so it runs after any pending closePeerConnection. The
     * track is disposed before its source, and the connection before the factory that created it.
     * A failure at any step is logged and skips the rest, and "dispose done" is logged either way.
     */
    public void disposeFactory() {
        try {
            if (audioTrack != null) {
                audioTrack.dispose();
                audioTrack = null;
            }
            if (audioSource != null) {
                audioSource.dispose();
                audioSource = null;
            }

            if (peerConnection != null) {
                peerConnection.dispose();
            }
            if (peerConnectionFactory != null) {
                peerConnectionFactory.dispose();
            }

        } catch (Throwable t) {
            XLogFileUtil.logErrorStack("RTCClient", t);
        }
        XLogFileUtil.logInfo("RTCClient", "dispose done");

    }


    /**
     * Runs on the executor. It replaces any previous connection, creates a new one, attaches local
     * tracks when audioOnly is set, queues the offer's candidates and sets the offer as the remote
     * description. It returns early with connected still false if the factory or connection could
     * not be created.
     */
    public void applyRemoteOffer(String description) {
        // A previous session's audio source and connection are disposed first so two connections
        // never coexist.
        if (connected) {
            if (audioSource!=null){
                audioSource.dispose();
                audioSource = null;
            }
            if (peerConnection != null) {
                peerConnection.dispose();
                peerConnection = null;
            }
        }
        this.connected = false;
        if (this.peerConnectionFactory == null) {
            return;
        }
        // No STUN or TURN servers are given, so only the local candidates, gathered once over UDP,
        // can be used.
        final ArrayList<PeerConnection.IceServer> iceServerList = new ArrayList<>();
        final PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServerList);
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.networkPreference = PeerConnection.AdapterType.WIFI;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_ONCE;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        rtcConfig.enableDtlsSrtp = true;
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        rtcConfig.iceCandidatePoolSize = 0;
        rtcConfig.enableCpuOveruseDetection = false;

        this.peerConnection = this.peerConnectionFactory.createPeerConnection(rtcConfig, this.peerObserver);
        if (this.peerConnection == null) {
            return;
        }
        // With audioOnly set, the client also sends the microphone track and a camera track. The
        // bitrate is set to a minimum of 360 kbps, a start of 600 kbps and a maximum of 1 Mbps.
        if (audioOnly) {
            this.peerConnection.setBitrate(360 * 1000, 600 * 1000, 1000 * 1000);
            final List<String> streamId = Collections.singletonList("ARDAMS");
            final MediaConstraints audioConstraints = new MediaConstraints();
            // All four audio-processing constraints are turned off, matching the hardware echo
            // cancelling and noise suppression disabled in the audio module.
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "false"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "false"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "false"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "false"));
            this.audioSource = this.peerConnectionFactory.createAudioSource(audioConstraints);
            this.audioTrack = this.peerConnectionFactory.createAudioTrack("ARDAMSa0", this.audioSource);
            this.audioTrack.setEnabled(true);

            this.peerConnection.addTrack(this.audioTrack, streamId);
            // A camera failure is only logged; the audio track already added still goes out.
            try {
                if (this.videoCapturer == null) {
                    this.videoCapturer = new CameraManager(this.activity, this.eglBase, this.peerConnectionFactory);
                }
                VideoTrack videoTrack = null;
                final MediaSource videoSource = this.videoCapturer.videoSource;
                if (videoSource != null) {
                    videoTrack = this.videoCapturer.factory.createVideoTrack("ARDAMSv0", (VideoSource) videoSource);
                }
                this.peerConnection.addTrack(videoTrack, streamId);
            } catch (Exception e) {
                XLogFileUtil.logErrorStack("RTCClient", e);
            }

        }
        // Because the list is freshly created and the connection is non-null at this point, every
        // candidate line lands in the pending list; none are added directly. An offer with three
        // "a=candidate" lines leaves three pending candidates.
        this.pendingCandidates = new ArrayList<IceCandidate>();
        final String[] split = description.split("\n");
        for (final String split2 : split) {
            if (split2.contains("a=candidate")) {
                // Each candidate is tied to media id "0" and line index 0 whatever m-section it
                // came from, and the whole trimmed line serves as its SDP.
                final IceCandidate remoteCand = new IceCandidate("0", 0, split2.trim());
                if (this.peerConnection != null && this.pendingCandidates != null) {
                    this.pendingCandidates.add(remoteCand);
                } else {
                    if (this.peerConnection != null) {
                        this.peerConnection.addIceCandidate(remoteCand);
                    }
                }
            }
        }
        // The candidate lines also remain in the full description set here.
        final SessionDescription remoteDesc = new SessionDescription(SessionDescription.Type.OFFER, description);
        this.peerConnection.setRemoteDescription(new KeyInfo(this), remoteDesc);
        // The flag is set once setRemoteDescription has been called, without waiting for the
        // result reported through the KeyInfo observer.
        this.connected = true;
    }

    /**
     * Runs on the executor from disconnect. Closing stops the session, while the object itself is
     * disposed later by disposeFactory or by the next applyRemoteOffer.
     */
    public void closePeerConnection() {
        if (this.peerConnection != null)
            this.peerConnection.close();

    }

    /**
     * Final teardown: it disconnects, detaches the renderer from the video sink, releases the
     * renderer and EGL context, and stops and disposes the camera. It then queues factory disposal
     * behind any pending executor work.
     */
    public void release() {
        this.disconnect();

        final VideoSinkProxy.ProxyVideoSink proxySink = (VideoSinkProxy.ProxyVideoSink) this.videoSink;
        // Locked on the sink, as in onAddStream, so a frame being delivered never sees the
        // renderer being released.
        synchronized (proxySink) {
            proxySink.target = null;
        }
        // Each group has its own try so a failure in rendering teardown still lets the camera be
        // stopped.
        try {
            if (this.remoteView != null) {
                this.remoteView.release();
            }
            if (this.eglBase != null) {
                this.eglBase.release();
            }
        } catch (Throwable t) {
            XLogFileUtil.logErrorStack("RTCClient", t);
        }
        try {
            if (this.videoCapturer != null) {
                this.videoCapturer.stopCapture();
            }
            if (videoCapturer != null) {
                videoCapturer.dispose();
            }
        } catch (Throwable t) {
            XLogFileUtil.logErrorStack("RTCClient", t);
        }

        RtcClient.executor.execute(this::disposeFactory);
    }

    /**
     * With release true, audio focus is given up and the speaker muted; with false, focus is
     * requested and the speaker unmuted. During a call the speaker is always muted and focus is
     * never requested. Nothing happens before the audio module exists.
     */
    public void setAudioFocus(final boolean release) {
        if (this.audioDeviceModule == null) {
            return;
        }
        if (this.inCall) {
            this.audioDeviceModule.setSpeakerMute(true);
            if (release) {
                audioFocusHelper.releaseAudioFocus();
            }
        } else {
            final AudioFocusHelper audioFocusHelper = this.audioFocusHelper;
            if (release) {
                audioFocusHelper.releaseAudioFocus();
            } else {
                try {
                    final AudioManager audioManager = (AudioManager) CGApp.INSTANCE.getApplication().getSystemService("audio");
                    if (audioManager != null) {
                        int requestAudioFocus = 0;
                        if (Build.VERSION.SDK_INT >= 26) {
                            // On API 26 and up, focus is requested for media playback with delayed
                            // gain accepted. Focus changes reach the helper's listener on its
                            // handler.
                            requestAudioFocus = audioManager.requestAudioFocus(new AudioFocusRequest.Builder(1).setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(audioFocusHelper.focusChangeListener, audioFocusHelper.handler).build());
                        } else {
                            requestAudioFocus = audioManager.requestAudioFocus(audioFocusHelper.focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        }
                        XLogFileUtil.logDebugObjects(AudioFocusHelper.class.getSimpleName(), "is granted:", AudioManager.AUDIOFOCUS_REQUEST_GRANTED == requestAudioFocus);
                    }
                } catch (Throwable t) {
                    XLogFileUtil.logThrowable(t);
                }
            }
            // Speaker mute follows the argument: acquiring focus unmutes playback, and releasing
            // it mutes.
            this.audioDeviceModule.setSpeakerMute(release);
        }
    }

    /**
     * Records the mode and callback on the calling thread, then queues the offer on the executor
     * so it runs after factory creation. The network observer is registered only once while the
     * listener is marked active.
     */
    public void connect(String sdp, boolean audioOnly, MessageListener sdpCallback) {
        this.audioOnly = audioOnly;
        this.setAudioFocus(false);
        this.sdpCallback = sdpCallback;

        RtcClient.executor.execute(() -> applyRemoteOffer(sdp));

        if (!networkListener.active) {
            networkListener.active = true;
            NetworkMonitor.getInstance().addObserver(networkListener);
            ViewUtils.networkType = DeviceInfo2.getNetworkType();
        }
    }

    /**
     * Focus is released and the speaker muted even when no session is connected. The close and
     * network-observer removal only happen for a connected session, and connected is cleared first
     * so a second call does nothing more.
     */
    public void disconnect() {
        this.setAudioFocus(true);
        if (!this.connected) {
            return;
        }
        this.connected = false;

        RtcClient.executor.execute(this::closePeerConnection);
        if (this.networkListener.active) {
            this.networkListener.active = false;
            NetworkMonitor.getInstance().removeObserver(this.networkListener);
        }

    }

    /**
     * Adds every candidate queued by applyRemoteOffer, then drops the list so later calls do
     * nothing until the next offer arrives.
     */
    public final void flushRemoteCandidates() {
        if (this.peerConnection == null) {
            return;
        }
        if (this.pendingCandidates != null) {
            XLogFileUtil.logVerbose("RTCClient", "Add " + pendingCandidates.size() + " remote candidates");
            for (IceCandidate cand : this.pendingCandidates) {
                this.peerConnection.addIceCandidate(cand);
            }
            this.pendingCandidates = null;
        }
    }

    /**
     * Despite its name, this creates an answer to the remote offer, after the offer's candidates
     * have been flushed to the connection. The resulting SDP is handled by LocalSdpObserver.
     */
    @Override
    public void createOffer() {
        flushRemoteCandidates();
        if (this.peerConnection != null) {
            this.peerConnection.createAnswer(new LocalSdpObserver(this), this.sdpConstraints);
        }
    }

    /**
     * Without a connected session the listener gets the string "null" at once. Otherwise the stats
     * report is turned into JSON and delivered on the UI thread, and it is dropped if the activity
     * is finishing.
     */
    public void getStats(final ErrorListener errorListener) {
        if (this.peerConnection != null && this.connected) {
            this.peerConnection.getStats(report -> {
                final String stats = ViewUtils.rtcStatsToJson(report);
                this.runOnUiThread(() -> errorListener.onError(stats));
            });
            return;
        }
        errorListener.onError("null");
    }

    /**
     * Same gate as getStats, but the raw report goes straight to the callback, or null when not
     * connected.
     */
    public void getStatsRaw(final RTCStatsCollectorCallback rtcStatsCollectorCallback) {
        if (this.peerConnection != null && this.connected) {
            this.peerConnection.getStats(rtcStatsCollectorCallback);
            return;
        }
        rtcStatsCollectorCallback.onStatsDelivered(null);
    }

    /**
     * Same gate using the legacy stats API, with a null report when not connected.
     */
    public void getStatsWithObserver(final StatsObserver statsObserver) {
        if (this.peerConnection != null && this.connected) {
            this.peerConnection.getStats(statsObserver, null);
            return;
        }
        statsObserver.onComplete(null);
    }

    /**
     * Legacy-report variant of getStats: its JSON goes to the UI thread, and "null" is returned
     * when not connected.
     */
    public void getStatsReports(final ErrorListener errorListener) {
        if (this.peerConnection != null && this.connected) {
            this.peerConnection.getStats(reports -> {
                final String stats = ViewUtils.statsReportsToJson(reports);
                this.runOnUiThread(() -> errorListener.onError(stats));
            }, null);
            return;
        }
        errorListener.onError("null");
    }

    /**
     * Quietly drops the runnable when there is no activity or it is finishing, so UI-thread
     * callbacks may never fire during teardown.
     */
    public final void runOnUiThread(final Runnable runnable) {
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.runOnUiThread(runnable);
        }
    }

    /**
     * Unmuting requires the RECORD_AUDIO permission; without it the method returns false and
     * nothing changes. Muting always succeeds. The value is stored even before the audio module
     * exists, so factory creation can apply it later.
     */
    public boolean setMicrophoneMute(boolean mute) {
        XLogFileUtil.logInfoObjects("RTCClient","setMicrophoneMute",mute);
        if (!mute && !ServiceRegistry.INSTANCE.getService(CaptchaService.class).hasPermission("android.permission.RECORD_AUDIO")) {
            return false;
        }
        micMuted = mute;
        if (this.audioDeviceModule != null) {
            this.audioDeviceModule.setMicrophoneMute(mute);
            if (!mute) {
                // Unmuting turns on the noise suppressor that factory creation left off; muting
                // again does not turn it back off.
                this.audioDeviceModule.setNoiseSuppressorEnabled(true);
            }
        }
        return true;
    }

    /**
     * Only sets the render angle; the layout ratio is swapped for 90 degrees when
     * updateConstraintRatio next runs, as it does from setRemoteSdp.
     */
    public void setVideoRotation(boolean rotate) {
        if (this.remoteView != null) {
            this.remoteView.setRenderRotateDegrees(rotate ? 90 : 0);
        }
    }

    /**
     * Empty strings are ignored so the last ratio stays in force, and nothing is stored while
     * there is no renderer.
     */
    public void setRemoteSdp(final String remoteSdp) {
        if (this.remoteView == null || TextUtils.isEmpty(remoteSdp)) {
            return;
        }
        this.remoteSdp = remoteSdp;
        this.updateConstraintRatio();
    }

    /**
     * Observer passed to each new connection. WebRTC events update the client's fields, and their
     * results are handed to the listeners on the UI thread.
     */
    public class PeerObserver extends PeerConnectionLogger {

        @Override
        public void onAddStream(MediaStream stream) {
            XLogFileUtil.logVerbose("RTCClient", "onAddStream:");
            // The remote audio tracks are stored before any early return so volume applies even to
            // a stream without video.
            remoteAudioTracks = stream.audioTracks;
            applyVolume();
            if (stream.videoTracks.isEmpty()) {
                return;
            }
            // Only the first video track is rendered.
            VideoTrack videoTrack = stream.videoTracks.get(0);
            videoTrack.addSink(videoSink);
            final VideoSinkProxy.ProxyVideoSink proxySink = (VideoSinkProxy.ProxyVideoSink) videoSink;
            synchronized (proxySink) {
                proxySink.target = remoteView;
            }
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            XLogFileUtil.logVerbose("RTCClient", "onIceCandidate:" + candidate.sdp);
            // Every "a=ice-ufrag" line gets the new candidate, prefixed with "a=", inserted above
            // it. A candidate "candidate:1 1 udp ..." therefore appears as "a=candidate:1 1 udp
            // ..." in each media section that carries an ufrag.
            localSdp = localSdp.replace("a=ice-ufrag", "a=" + candidate.sdp + "\n" + "a=ice-ufrag");
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            XLogFileUtil.logVerbose("RTCClient", "onIceConnectionChange："+state);
            // The callback is read on the UI thread, so a listener set or cleared later is seen
            // when the post runs.
            runOnUiThread(()->{
                if (eventCallback == null) {
                    return;
                }
                switch (state) {
                    case NEW:
                        eventCallback.onSetting("IceConnectionState", "NEW");
                        break;
                    case CHECKING:
                        eventCallback.onSetting("IceConnectionState", "CHECKING");
                        break;
                    case CONNECTED:
                        eventCallback.onSetting("IceConnectionState", "CONNECTED");
                        break;
                    case COMPLETED:
                        eventCallback.onSetting("IceConnectionState", "COMPLETED");
                        break;
                    case FAILED:
                        eventCallback.onSetting("IceConnectionState", "FAILED");
                        break;
                    case DISCONNECTED:
                        eventCallback.onSetting("IceConnectionState", "DISCONNECTED");
                        break;
                    case CLOSED:
                        eventCallback.onSetting("IceConnectionState", "CLOSED");
                        break;
                    default:
                        break;
                }
            });
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState state) {
            XLogFileUtil.logVerbose("RTCClient", "onIceGatheringChange："+state.name());
            // The local SDP is sent only after gathering completes, so every gathered candidate is
            // already inlined.
            if (state == PeerConnection.IceGatheringState.COMPLETE) {
                String localSdp = RtcClient.this.localSdp;
                boolean hwVideoCodecSupported = sendVideo;
                String mediaCodecInfo = DeviceInfo2.getCodecInfo(UpgradeManager.getContext());
                boolean supportsHevc = mediaCodecInfo.contains("hevc");
                boolean supportsH264 = mediaCodecInfo.contains("h264");
                // When exactly one of HEVC/H.264 is supported, drop the other codec's lines from the local SDP
                if (supportsHevc ^ supportsH264) {
                    StringBuilder sb = new StringBuilder();
                    for (final String line : localSdp.split("\n")) {
                        // A line is dropped when its codec is unsupported. With only HEVC
                        // supported, lines containing "H264" or "96 nack" go, and lines containing
                        // "H265" or "100 nack" stay. If both codecs or neither are supported, the
                        // text is sent unfiltered.
                        if ((supportsH264 || !line.contains("H264") && !line.contains("96 nack"))
                                && (supportsHevc || !line.contains("H265") && !line.contains("100 nack"))) {
                            sb.append(line);
                            sb.append("\n");
                        }
                    }
                    localSdp = sb.toString();
                }
                RtcClient.this.localSdp = localSdp;
                // The field, not the local copy, is read when the post runs, so the latest SDP is
                // what gets sent.
                runOnUiThread(()->{
                    if (sdpCallback != null) {
                        sdpCallback.onMessage(RtcClient.this.localSdp);
                    }
                });

            }
        }


        @Override
        public void onRemoveStream(MediaStream stream) {
            XLogFileUtil.logVerbose("RTCClient", "onRemoveStream");
            // Streams without video leave the renderer untouched.
            if (stream.videoTracks.isEmpty()) {
                return;
            }

            final SurfaceViewRenderer view = RtcClient.this.remoteView;
            if (view != null) {
                // Clears the last frame so a stale picture does not stay on screen.
                view.clearImage();
            }
            final VideoTrack videoTrack = stream.videoTracks.get(0);
            videoTrack.removeSink(videoSink);
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState state) {
            XLogFileUtil.logVerbose("RTCClient", "onSignalingChange："+state);
            // remoteOfferReceived is updated on the UI thread: set when a remote offer is applied,
            // and cleared with the picture when signaling closes.
            runOnUiThread(() -> {
                if (state == PeerConnection.SignalingState.HAVE_REMOTE_OFFER) {
                    remoteOfferReceived = true;
                } else if (state == PeerConnection.SignalingState.CLOSED) {
                    remoteOfferReceived = false;
                    final SurfaceViewRenderer view = remoteView;
                    if (view != null) {
                        view.clearImage();
                    }
                }
                if (eventCallback == null) {
                    return;
                }
                switch (state) {
                    case STABLE:
                        eventCallback.onSetting("SignalingState", "STABLE");
                        break;
                    case HAVE_REMOTE_OFFER:
                        eventCallback.onSetting("SignalingState", "HAVE_REMOTE_OFFER");
                        break;
                    case HAVE_LOCAL_OFFER:
                        eventCallback.onSetting("SignalingState", "HAVE_LOCAL_OFFER");
                        break;
                    case HAVE_LOCAL_PRANSWER:
                        eventCallback.onSetting("SignalingState", "HAVE_LOCAL_PRANSWER");
                        break;
                    case HAVE_REMOTE_PRANSWER:
                        eventCallback.onSetting("SignalingState", "HAVE_REMOTE_PRANSWER");
                        break;
                    case CLOSED:
                        eventCallback.onSetting("SignalingState", "CLOSED");
                        break;
                }
            });
        }
    }

    /** Set while a page has fixed the picture ratio (a TV portrait page keeps 16:9). */
    public volatile boolean ratioLocked = false;

    public void setRatioLocked(boolean locked) {
        this.ratioLocked = locked;
    }
}
