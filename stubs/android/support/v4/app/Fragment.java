package android.support.v4.app;

/**
 * Stands for the pre-AndroidX support library's Fragment, which ARouter's annotation processor
 * (arouter-compiler, made before AndroidX) looks up by name while it writes the route table. Nothing
 * calls it; the app's fragments are AndroidX's.
 */
public class Fragment {
}
