/*
 * Stands for the app's native "tools" library, which app.utils.NativeTools loads
 * (System.loadLibrary("tools")) before it calls com.netease.android.cloudgame.Tools. That class is a Java
 * stand-in (stubs/com/netease/android/cloudgame/Tools.java), so the library holds nothing: it only lets the
 * load succeed. Built by build/host.sh into target/native/libtools.so, on java.library.path in every run.
 */
int tools_stand_in;
