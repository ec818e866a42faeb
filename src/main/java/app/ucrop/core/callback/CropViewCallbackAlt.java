package app.ucrop.core.callback;

/**
 * Marks a holder of the crop view (CropViewWrapperAlt); no caller reads anything through it.
 */
public interface CropViewCallbackAlt {
}
