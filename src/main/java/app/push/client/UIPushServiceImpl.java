/*
 * Connects the UI side to PushService through a bound IPushService and turns incoming push
 * messages into UI actions. start binds and starts the service with the logged-in user's
 * credentials, and onServiceConnected stores the proxy, keeps the value of getStatus in servicePid
 * and registers remoteCallback. Each message is parsed into a Response and passed on the main
 * thread to dispatchResponse, which updates the playing state, routes queue, toast and other
 * events, and then notifies the registered listeners. stop shuts the remote side down, then
 * unbinds, stops and kills the service process.
 */
package app.push.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;

import com.netease.android.cloud.push.PushService;
import com.netease.android.cloud.push.data.DataGamesPlaying;
import com.netease.android.cloud.push.data.DataQueueStatus;
import com.netease.android.cloud.push.data.DataTicket;
import com.netease.android.cloud.push.data.Response;
import com.netease.android.cloud.push.data.ResponseAuth;
import com.netease.android.cloud.push.data.ResponseGamesPlayingStatus;
import com.netease.android.cloud.push.data.ResponseGetStatus;
import com.netease.android.cloud.push.data.ResponseQueueStatus;
import com.netease.android.cloud.push.data.ResponseQueueSuccess;
import com.netease.android.cloud.push.data.ResponseToast;
import com.netease.android.cloud.push.data.ResponseTopToast;
import com.netease.android.zennorio.application.CGApp;

import app.login.session.LoginSessionStore;
import app.core2.UpgradeManager;
import app.ui.contract.ObjectCallback;
import app.ui.contract.PlayerService;
import app.xlog.XLogFileUtil;
import app.http.cache.RuntimeEnv;
import app.push.IPushCallback;
import app.push.IPushService;
import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import common.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class UIPushServiceImpl implements PlayerService {
    /**
     * A set, so adding the same listener twice keeps one entry.
     */
    public final HashSet<ObjectCallback> listeners = new HashSet<>(2);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            XLogFileUtil.logInfo("UIPushServiceImpl", "onServiceConnected");
            remoteService = IPushService.Stub.asInterface(service);
            // A failed getStatus leaves servicePid at -1, so stop later skips unbinding and
            // killing; the callback is registered either way.
            try {
                servicePid = remoteService.getStatus();
            } catch (RemoteException e) {
                XLogFileUtil.logThrowable(e);
            }
            try {
                remoteService.registerCallback(remoteCallback);
            } catch (RemoteException e) {
                XLogFileUtil.logThrowable(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            XLogFileUtil.logInfo("UIPushServiceImpl", "onServiceDisconnected");
            // Taken into a local so the null check and the unregister use the same reference.
            IPushService service = remoteService;
            if (service == null) {
                return;
            }
            try {
                service.unregisterCallback(remoteCallback);
            } catch (RemoteException ignore) {
            }
            // With the proxy cleared, send, stop and the notify accessors do nothing until the
            // next connection.
            remoteService = null;
        }
    };

    public final IPushCallback remoteCallback = new IPushCallback.Stub() {

        @Override
        public void onMessage(final String message) {
            final UIPushServiceImpl player = UIPushServiceImpl.this;
            XLogFileUtil.logDebugObjects("UIPushServiceImpl", "onMessage", message);
            final Response res = Response.from(message);
            // Messages that Response.from cannot parse are dropped; parsed ones are posted to
            // mainHandler so dispatchResponse and the listeners run on the main thread.
            if (res != null) {
                player.mainHandler.post(() -> player.dispatchResponse(res, message));
            }
        }
    };
    /**
     * -1 means no process id is known; stop kills a process only when this value is positive.
     */
    public int servicePid = -1;
    public DataGamesPlaying playingData = null;
    public IPushService remoteService = null;

    @Override
    public void onRegistered() {
    }

    @Override
    public final void start() {
        LoginSessionStore store = LoginSessionStore.getInstance();
        // Does nothing while logged out.
        if (store.isLoggedIn()) {
            String url = RuntimeEnv.config.pushUrl;
            String uid = store.getUid();
            String encryptedSession = store.getSessionKey();
            String token = store.getToken();
            XLogFileUtil.logDebug("UIPushServiceImpl", "start local");
            Context ctx = UpgradeManager.getContext();
            final Intent pushIntent = new Intent(ctx, PushService.class);
            final boolean foreground = pushIntent.getBooleanExtra("foreground", false);
            pushIntent.putExtra("URL", url);
            pushIntent.putExtra("UID", uid);
            pushIntent.putExtra("Full_Encrypt", encryptedSession);
            pushIntent.putExtra("TOKEN", token);
            // BIND_AUTO_CREATE creates the service if needed and delivers the proxy to
            // serviceConnection; startService as well keeps it running apart from the binding, and
            // its failures are ignored.
            ctx.bindService(pushIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            try {
                ctx.startService(pushIntent);
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public final void send(String message) {
        final IPushService service = this.remoteService;
        // Before the connection is up, or after it drops, the message is discarded.
        if (service == null) {
            return;
        }
        try {
            service.start(message);
        } catch (RemoteException e) {
            XLogFileUtil.logThrowable(e);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public boolean isNotifyEnabled() {
        XLogFileUtil.logDebug("UIPushServiceImpl", "getNotify");
        final IPushService service = this.remoteService;
        if (service == null) {
            return false;
        }
        boolean r = false;
        try {
            // Reports the remote isRunning result, and false when unbound or when the call throws.
            r = service.isRunning();
        } catch (RemoteException e) {
            XLogFileUtil.logThrowable(e);
        }
        return r;
    }

    public final List<ObjectCallback> getListeners() {
        // A copy, so listeners can add or remove themselves while dispatchResponse iterates.
        return new ArrayList<ObjectCallback>(listeners);
    }

    @Override
    public void setNotifyEnabled(boolean debug) {
        XLogFileUtil.logDebug("UIPushServiceImpl", "setNotify");
        final IPushService service = this.remoteService;
        if (service == null) {
            return;
        }
        try {
            // Forwards the flag to the remote setDebug, and is ignored while unbound.
            service.setDebug(debug);
        } catch (RemoteException e) {
            XLogFileUtil.logThrowable(e);
        }
    }

    @Override
    public boolean isPlaying() {
        // playingData is set only by dispatchResponse from games-playing, auth and get-status
        // responses.
        return playingData != null && playingData.isRunning();
    }

    @Override
    public final void removeListener(ObjectCallback object) {
        listeners.remove(object);
    }

    @Override
    public final void addListener(ObjectCallback object) {
        listeners.add(object);
    }

    public void dispatchResponse(Response res, String rawText) {
        // Playing data is updated before routing, so listeners called at the end already see the
        // new isPlaying value.
        if (res instanceof ResponseGamesPlayingStatus) {
            playingData = ((ResponseGamesPlayingStatus) res).getFirstPlaying();
        } else if (res instanceof ResponseAuth) {
            ResponseAuth response = ((ResponseAuth) res);
            playingData = response.playing;
            DataTicket ticket = response.ticket;
        } else if (res instanceof ResponseGetStatus) {
            ResponseGetStatus response = ((ResponseGetStatus) res);
            playingData = response.playing;
            DataTicket ticket = response.ticket;
        }
        final boolean isQueueSuccess = res instanceof ResponseQueueSuccess;
        DataQueueStatus queuingData = null;
        if (isQueueSuccess) {
            ResponseQueueSuccess response = (ResponseQueueSuccess) res;
        }
        if (isQueueSuccess) {
            QueueNotifier.onQueueSuccess(CGApp.INSTANCE.getApplication(), (ResponseQueueSuccess) res);

        } else if (res instanceof ResponseQueueStatus) {
            QueueNotifier.onQueueStatus(UpgradeManager.getContext());
        } else if (res instanceof ResponseAuth || res instanceof ResponseGetStatus) {
            if (res instanceof ResponseAuth) {
                queuingData = ((ResponseAuth) res).queuing;
            } else if (res instanceof ResponseGetStatus) {
                queuingData = ((ResponseGetStatus) res).queuing;
            }
            if (queuingData != null) {
                QueueNotifier.onQueueStatus(UpgradeManager.getContext());
            }
        } else if (res instanceof ResponseToast) {
            ResponseToast toast = (ResponseToast) res;
            // An invalid toast returns before the listener loop, so listeners never see it; an
            // invalid top toast is handled the same way.
            if (toast.isInValid()) {
                return;
            }
            // In-app toasts are shown directly; the others go to the global event bus.
            if (toast.isToastInApp()) {
                ToastUtils.showToast(toast.getMsg());
            } else {
                ((DefaultEventBus) EventBuses.globalBus).post(res);
            }
        } else if (res instanceof ResponseTopToast) {
            if (((ResponseTopToast) res).isInValid()) {
                return;
            }
            ((DefaultEventBus) EventBuses.globalBus).post(res);
        } else {
            // Posting defers the bus event to a later main-loop message, so when this runs on the
            // main thread the listeners below are called first.
            mainHandler.post(() -> ((DefaultEventBus) EventBuses.globalBus).post(res));
        }
        for (ObjectCallback l : getListeners()) {
            l.onPushMessage(res, rawText);
        }

    }

    @Override
    public final void stop() {
        IPushService service = this.remoteService;
        if (service == null) {
            return;
        }
        try {
            service.stop();
        } catch (RemoteException e) {
            XLogFileUtil.logThrowable(e);
        }
        // Only a positive pid leads to unbinding, stopping and killing; otherwise the binding
        // stays. Each step's failure is ignored so the later steps still run.
        if (servicePid > 0) {
            Context ctx = UpgradeManager.getContext();
            try {
                ctx.unbindService(serviceConnection);
            } catch (Exception ignore) {
            }
            try {
                ctx.stopService(new Intent(ctx, PushService.class));
            } catch (Exception ignore) {
            }
            try {
                Process.killProcess(servicePid);
            } catch (Exception ignore) {
            }
            // Reset so a later stop does not repeat the teardown on the old pid.
            servicePid = -1;
        }
    }
}
