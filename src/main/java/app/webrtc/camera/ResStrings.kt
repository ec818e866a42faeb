package app.webrtc.camera

import com.netease.android.zennorio.application.CGApp

/** The string resource with this id, read from the application's resources. */
fun Int.res2String(): String = CGApp.getResources().getString(this)
