/*
 * Sets up a base activity that installs a custom action bar, routes permission and activity
 * results to registered callbacks, and reacts to picture-in-picture changes. Everything about
 * picture-in-picture goes through pipController, cast to PipManager. onStart and onStop switch its
 * enabled flag, which onPictureInPictureModeChanged reads. finish and onBackPressed read its
 * inPipRequested flag. Request code 1 is kept for a one-shot permission callback, and every other
 * code is looked up in resultCallbacks.
 */
package app.base.ui

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.gaming.session.PipManager
import app.ui.contract.Marker
import app.ui.contract.TaskHandle
import app.ui.decor.ActionBarHelper
import app.ui.decor.NormalActionBar
import app.webrtc.camera.asColor
import app.webrtc.camera.asDrawable
import app.webrtc.camera.updatePipLayout
import app.xlog.XLogFileUtil
import com.netease.android.cloudgame.commonui.R as CommonUiR
import com.netease.android.cloudgame.plugin.R
import org.webrtc.SurfaceViewRenderer

open class BaseActionBarActivity : AppCompatActivity() {
    /**
     * Listeners keyed by request code; onActivityResult calls the one matching the result's code,
     * and onDestroy empties the map.
     */
    var resultCallbacks = HashMap<Int, ActivityResultListener>()
    /**
     * When null, all picture-in-picture handling below is skipped; when set, it is always cast to
     * PipManager.
     */
    @JvmField var pipController: Marker? = null
    /**
     * One-shot callback: it is invoked and then cleared when request code 1 comes back, through
     * either the permission result or the activity result.
     */
    var permissionCallback: TaskHandle? = null
    private val savedStateKey = "android:support:fragments"
    private var actionBar: ActionBarHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bar setup only runs when the support action bar is showing; otherwise
        // installActionBar is never called from here.
        if (supportActionBar?.isShowing == true) {
            supportActionBar?.apply {
                setDisplayShowCustomEnabled(true)
                setCustomView(R.layout.action_bar_container)
                elevation = 0F
                // customView is the container inflated from action_bar_container just above, so
                // installActionBar always receives that layout here.
                installActionBar(customView)
            }
        }
    }

    fun getNormalActionBar(): NormalActionBar? {
        // Returns null if no bar was installed, or if a subclass override stored a different
        // ActionBarHelper type.
        return actionBar as? NormalActionBar?
    }

    open fun installActionBar(container: View) {
        val background = R.drawable.actionbar_bg.asDrawable()
        if (supportActionBar?.isShowing == true) {
            supportActionBar?.setBackgroundDrawable(background)
        }
        window.statusBarColor = R.color.status_bar_color.asColor()
        actionBar = NormalActionBar(container).also {
            // The container layout must contain actionbar_left_btn; otherwise the non-null
            // assertion throws here.
            it.container.findViewById<ImageView>(CommonUiR.id.actionbar_left_btn)!!.setOnClickListener {
                onBackPressed()
            }
            it.setTitle(getString(R.string.app_name))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            permissionCallback?.onPermissionResult(this)
            permissionCallback = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        XLogFileUtil.logInfo("BaseActivity", "onActivityResult, request $requestCode, result $resultCode, data == null ${data == null}")
        // Results for code 1 go to the permission callback instead of the map; codes with no
        // registered listener are ignored.
        if (requestCode != 1) {
            if (resultCallbacks.containsKey(requestCode)) {
                resultCallbacks[requestCode]?.onResult(resultCode, data)
            }
        } else {
            permissionCallback?.onPermissionResult(this)
            permissionCallback = null
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        val controller = pipController?:return
        newConfig!!
        val mgr = controller as PipManager
        // enabled is false after onStop, so a picture-in-picture change that arrives while the
        // activity is stopped finishes it instead of adjusting the layout.
        if (!mgr.enabled) {
            finish()
            return
        }
        // 画中画时隐藏除首个子视图外的其他视图
        val content = mgr.findContentContainer(this)?: return
        if(content.getChildAt(0) is SurfaceViewRenderer) {
            (content.getChildAt(0) as SurfaceViewRenderer).setPictureInPicture(isInPictureInPictureMode)
        }
        content.updatePipLayout()
        if (isInPictureInPictureMode) {
            // Index 0 is left as it is; with three children, children 1 and 2 become GONE in
            // picture-in-picture and VISIBLE again afterwards.
            for (i in 1 until content.childCount) {
                content.getChildAt(i)?.visibility = View.GONE
            }
        } else {
            for (i in 1 until content.childCount) {
                content.getChildAt(i)?.visibility = View.VISIBLE
            }
        }
    }

    override fun finish() {
        val mgr = pipController as PipManager?
        if (mgr != null && isTaskRoot && mgr.inPipRequested) {
            finishAndRemoveTask()
            return
        }
        super.finish()
    }

    override fun onBackPressed() {
        val mgr = pipController as PipManager?
        if (mgr != null && isTaskRoot && mgr.inPipRequested) {
            finishAndRemoveTask()
            return
        }
        super.onBackPressed()
    }

    override fun onStart() {
        (pipController as PipManager?)?.enabled = true
        super.onStart()
    }

    override fun onStop() {
        (pipController as PipManager?)?.enabled = false
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after the superclass has written its state, so the entry stored under savedStateKey
        // is dropped from the bundle handed to any later recreation.
        outState.remove(savedStateKey)
    }

    override fun onDestroy() {
        super.onDestroy()
        resultCallbacks.clear()
    }

    /**
     * A fun interface, so callers can register a lambda in resultCallbacks.
     */
    fun interface ActivityResultListener {
        fun onResult(result: Int, data: Intent?)
    }
}
