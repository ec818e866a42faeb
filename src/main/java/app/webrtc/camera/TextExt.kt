package app.webrtc.camera

/** Two texts are equal when both are null or both hold the same characters (as ViewUtils.isEqual). */
fun String?.isEqualTo(other: String?): Boolean = this == other
