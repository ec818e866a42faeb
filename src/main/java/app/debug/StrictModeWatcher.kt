/*
 * Acts as a dynamic-proxy handler that catches "log" calls and reports their first argument as a
 * slow-operation violation. reportViolation reads the violation's duration and stack trace
 * reflectively and writes a warning when the duration exceeds 32 ms. init does nothing.
 */
package app.debug

import android.content.Context
import app.webrtc.camera.ViewUtils
import app.xlog.XLogFileUtil
import java.lang.reflect.Field
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class StrictModeWatcher : InvocationHandler, CrashModule {

    private val tag = "StrictModeWatcher"

    /**
     * The check is strictly greater, so a 32 ms violation is not logged and a 33 ms one is.
     */
    private val thresholdMillis = 32

    private var stackTraceMethod: Method? = null
    private var durationField: Field? = null

    override fun init(context: Context, host: MonitorHost) {}

    fun reportViolation(violation: Any) {
        // The field and method are looked up once, on the first violation's class, and reused for
        // every later violation. If either is absent, the !! below throws and invoke logs the
        // exception.
        if (durationField == null)
            durationField = violation.javaClass.declaredFields.firstOrNull {
                ViewUtils.equalsIgnoreNull("durationMillis", it.name)
            }
        if (stackTraceMethod == null)
            stackTraceMethod = violation.javaClass.declaredMethods.firstOrNull {
                ViewUtils.equalsIgnoreNull("getStackTrace", it.name)
            }

        val cost = durationField!!.get(violation) as Int
        if (cost > thresholdMillis) {
            val stackTrace = stackTraceMethod!!.invoke(violation) as String
            XLogFileUtil.logWarn(tag, "Detect cost $cost ms, StackTrace:\n$stackTrace")
        }
    }

    /**
     * Calls named "log" with an argument are taken over here and not forwarded; a failure while
     * reporting is only logged. Object's own methods (toString, hashCode, equals) run on this handler.
     */
    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any? {
        try {
            if (ViewUtils.equalsIgnoreNull(method?.name, "log") && args != null && args.isNotEmpty()) {
                reportViolation(args[0])
                return Unit
            }
        } catch (e: Exception) {
            XLogFileUtil.logErrorStack(tag, e)
        }
        return if (method?.declaringClass == Any::class.java) method?.invoke(this, *(args ?: emptyArray<Any>())) ?: Unit else Unit
    }
}
