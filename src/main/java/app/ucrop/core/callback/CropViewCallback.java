package app.ucrop.core.callback;

/**
 * Marks a holder of the crop view (CropViewWrapper); no caller reads anything through it.
 */
public interface CropViewCallback {
}
