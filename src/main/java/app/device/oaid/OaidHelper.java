/*
 * Process-wide holder for a device OAID that arrives asynchronously through an
 * IIdentifierListener. getOaid answers null at once when the feature is off, and answers with the
 * cached value once a result has arrived. Before that, it queues the callback under the lock. The
 * listener stores the result, sets ready, drains the queue and then runs the queued callbacks.
 */
package app.device.oaid;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

@SuppressLint("StaticFieldLeak")
public final class OaidHelper {

    public static final OaidHelper INSTANCE = new OaidHelper();

    public static Context appContext;

    /**
     * volatile so that the lock-free ready check in getOaid sees the listener's write.
     */
    public static volatile boolean ready = false;

    public static String oaid = null;

    public static boolean initialized = false;

    public static boolean enabled = false;

    public static final Object lock = new Object();

    public static final List<OaidCallback> pendingCallbacks = new ArrayList<>();

    public static final IIdentifierListener idListener = new IIdentifierListener() {

        @Override
        public void OnSupport(boolean idSupported, IdSupplier idSupplier) {
            String id = null;
            if (idSupported && idSupplier.isSupported()) {
                id = idSupplier.getOAID();
                // A blank OAID from the supplier becomes null, as does an unsupported device, so
                // callers only ever see null or a non-blank id.
                id = id == null || StringsKt.isBlank(id) ? null : id;
            }
            onResult(id);
        }

        public final void onResult(String id) {
            List<OaidCallback> pendings;
            synchronized (lock) {
                ready = true;
                oaid = id;
                // The queue is copied and cleared inside the lock, and the callbacks run after the
                // lock is released. A callback that calls getOaid again therefore finds ready set
                // and gets the value directly.
                pendings = new ArrayList<>(pendingCallbacks);
                pendingCallbacks.clear();
            }
            for (OaidCallback pending : pendings) {
                pending.onResult(id);
            }
        }
    };

    public static final Set<String> unsupportedModels = SetsKt.setOf(new String[]{"PDPM00", "PEAT00", "PEMM00"});

    public final void getOaid(OaidCallback callback) {
        if (callback == null) {
            Intrinsics.checkNotNullParameter(null, "callback");
            throw null;
        }
        if (!enabled) {
            callback.onResult(null);
        } else if (ready) {
            String referenced = oaid;
            callback.onResult(referenced);
        } else {
            // 未就绪时排队等待结果，否则立即回调
            boolean result = false;
            synchronized (lock) {
                // ready is read again under the lock because the listener may have finished after
                // the unlocked check. In that case the callback runs now with the stored value
                // instead of waiting in a queue that will not be drained again.
                if (!ready) {
                    boolean added = pendingCallbacks.add(callback);
                    if (!added) result = true;
                } else {
                    result = true;
                }
            }
            if (result) {
                String referenced = oaid;
                callback.onResult(referenced);
            }
        }
    }
}
