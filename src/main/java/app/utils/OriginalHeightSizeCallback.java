package app.utils;

// Keeps the measured width but asks for the image at its original height.
public final class OriginalHeightSizeCallback implements e.e.a.o.g.h {
   public final e.e.a.o.g.h callback;

   /**
    * The incoming height is replaced by Integer.MIN_VALUE.
    */
   @Override
   public final void f(int width, int height) {
      e.e.a.o.g.h target = this.callback;
      int measuredWidth = width;
      int originalHeight = Integer.MIN_VALUE;
      target.f(measuredWidth, originalHeight);
   }

   public OriginalHeightSizeCallback(e.e.a.o.g.h callback) {
      this.callback = callback;
   }
}
