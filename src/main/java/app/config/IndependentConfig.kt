/*
 * Keeps a comma-joined list of recent strings for each key in the "cg_independent_config"
 * preferences, newest first. It also tells the caller whether a value was already recorded.
 */
package app.config

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.xlog.XLogFileUtil
import com.netease.android.zennorio.application.CGApp

object IndependentConfig {
    /**
     * Returns true, writing nothing, when data is already in the stored list; otherwise it stores
     * data and returns false. An empty stored string saves data alone and ignores maxSize.
     */
    fun existsOrInsert(data: String, key: String, maxSize: Int): Boolean {
        var needInsert = true
        var value = data
        val arrayString = getPreferences().getString(key, "") ?: ""
        XLogFileUtil.logInfo("IndependentConfig", "isExistInQueueOrInsert, data = $data, arrayString = $arrayString")
        if (!TextUtils.isEmpty(arrayString)) {
            val array = arrayString.split(",").toMutableList()
            if (array.contains(data)) {
                needInsert = false
            } else {
                // Only one entry, the last and oldest, is dropped per insert; e.g. stored "b,c"
                // with maxSize 2 and data "a" becomes "a,b".
                if (array.size >= maxSize) {
                    array.removeAt(array.size - 1)
                }
                array.add(0, data)
                value = TextUtils.join(",", array)
            }
        }
        if (needInsert) {
            savePreference(key, value)
        }
        return !needInsert
    }

    fun getPreferences(): SharedPreferences {
        return CGApp.getApplication().getSharedPreferences("cg_independent_config", Context.MODE_PRIVATE)
    }

    fun savePreference(key: String, value: String) {
        val editor = getPreferences().edit()
        editor.putString(key, value)
        editor.apply()
    }

    interface Callback2 {
        fun onResult(networkAvailable: Boolean, needRetry: Boolean, configState: String, configExist: String, configAuthWatcherOld: String)
    }
}
