package app.utils;

// Keeps the measured width but asks for the image at its original height.
public final class OriginalHeightSizeCallback implements com.bumptech.glide.request.target.SizeReadyCallback {
   public final com.bumptech.glide.request.target.SizeReadyCallback callback;

   /**
    * The incoming height is replaced by Integer.MIN_VALUE.
    */
   @Override
   public final void onSizeReady(int width, int height) {
      com.bumptech.glide.request.target.SizeReadyCallback target = this.callback;
      int measuredWidth = width;
      int originalHeight = Integer.MIN_VALUE;
      target.onSizeReady(measuredWidth, originalHeight);
   }

   public OriginalHeightSizeCallback(com.bumptech.glide.request.target.SizeReadyCallback callback) {
      this.callback = callback;
   }
}
