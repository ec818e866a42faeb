/*
 * Gives a view an outline that is a rounded rectangle of the fixed radius spanning the whole view.
 */
package app.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import kotlin.jvm.internal.Intrinsics;

public final class RoundOutlineProvider extends ViewOutlineProvider {
   public final float radius;

   @Override
   public void getOutline(View view, Outline outline) {
      if (view == null) {
         Intrinsics.checkNotNullParameter(view, "view");
         throw null;
      } else if (outline == null) {
         Intrinsics.checkNotNullParameter(outline, "outline");
         throw null;
      } else {
         // A view with zero width or height leaves the outline unset.
         if (view.getWidth() > 0 && view.getHeight() > 0) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
         }

      }
   }

   public RoundOutlineProvider(float radius) {
      this.radius = radius;
   }
}
