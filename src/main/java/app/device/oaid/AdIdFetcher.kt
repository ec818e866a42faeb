/*
 * Looks up the device advertising id and hands the result to waiting callbacks. It first calls the
 * Play Services AdvertisingIdClient through reflection. If that gives nothing usable, it binds the
 * advertising id service and queries it over a raw Binder, with AdServiceConnection carrying the
 * IBinder from the connection callback to the waiting thread. The result, which may be null, is
 * cached in prefs and then passed to every queued listener, with fetched and the list guarded by
 * lock.
 */
package app.device.oaid

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.IBinder
import android.os.Parcel
import android.text.TextUtils
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.concurrent.LinkedBlockingQueue

class AdIdFetcher private constructor(context: Context) : Runnable {
    /**
     * Held weakly so the fetcher does not keep the context alive; if it has been collected, run
     * returns at once and no callback is invoked.
     */
    private val contextRef = WeakReference(context)

    companion object {
        // Callbacks waiting for the result; read and cleared only under lock, so each queued
        // callback is called at most once per run.
        private val listeners = arrayListOf<OaidCallback>()
        val lock = Any()
        var fetched = false
        var prefs: SharedPreferences? = null
    }

    override fun run() {
        val con = contextRef.get() ?: return
        var adId: String? = null
        // Ask Play Services' AdvertisingIdClient through reflection
        try {
            val idClientCls = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
            val getInfo = idClientCls.getDeclaredMethod("getAdvertisingIdInfo",
                    Context::class.java)
            val idInfo = getInfo.invoke(null, con)
            val idInfoCls =
                    Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient\$Info")
            val getIdMethod = idInfoCls.getDeclaredMethod("getId")
            adId = getIdMethod.invoke(idInfo) as String
            try {
                adId = URLEncoder.encode(adId, "UTF-8")
                val isTrackEnabled = idInfoCls.getDeclaredMethod("isLimitAdTrackingEnabled")
                val inited = (isTrackEnabled.invoke(idInfo) as Boolean)
                if (inited) {
                    // A limited id is blanked, which sends control into the binder fallback below;
                    // that path also yields null when tracking is limited, so a limited user ends
                    // with null.
                    adId = ""
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Fall back to talking to the advertising id service over a raw binder
        if (adId.isNullOrBlank()) {
            adId = null
            val conn = AdServiceConnection()
            val intent = Intent("com.google.android.gms.ads.identifier.service.START")
            intent.setPackage("com.google.android.gms")
            try {
                // takeBinder blocks until onServiceConnected runs, and that callback arrives on
                // the main thread, so run must not execute on the main thread or it waits forever.
                if (con.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                    adId = try {
                        val binder = conn.takeBinder()
                        val data = Parcel.obtain()
                        val reply = Parcel.obtain()
                        var id: String? = null
                        var limitAdTracking = false
                        try {
                            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                            binder.transact(1, data, reply, 0)
                            reply.readException()
                            id = reply.readString()
                            // isAdTrackingLimited
                            data.writeInt(0)
                            binder.transact(2, data, reply, 0)
                            reply.readException()
                            limitAdTracking = (reply.readInt() != 0)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        } finally {
                            reply.recycle()
                            data.recycle()
                        }
                        if (TextUtils.isEmpty(id) || limitAdTracking) null else id
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    } finally {
                        // Once bound, the service is unbound in every outcome, including when the
                        // transaction threw.
                        con.unbindService(conn)
                    }
                }
            } catch (e: Throwable) {
                // Binding or unbinding failed; the id stays unset
            }
        }

        prefs?.let {
            val editor = it.edit()
            // Passing null to putString removes the key, so a failed lookup clears any earlier
            // cached id.
            editor.putString("cached_gaid", adId)
            editor.commit()
        }
        val invoke: List<OaidCallback>
        synchronized(lock) {
            fetched = true
            invoke = listeners.toList()
            listeners.clear()
        }
        // Callbacks run after the lock is released, on the thread that ran the lookup.
        invoke.forEach { it.onResult(adId) }
    }

    class AdServiceConnection : ServiceConnection {
        var taken = false
        /**
         * Capacity one: holds the binder from onServiceConnected until takeBinder removes it.
         */
        private val queue = LinkedBlockingQueue<IBinder>(1)
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            try {
                queue.put(binder)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }

        fun takeBinder(): IBinder {
            // Each connection hands out its binder at most once; a second call throws
            // IllegalStateException.
            check(!taken)
            taken = true
            return queue.take()
        }
    }
}
