/*
 * Supplies images for HTML shown in a TextView. Each img source gets an empty placeholder drawable
 * at once, while Glide loads the real image in the background. When the load finishes, ImageTarget
 * puts the image inside that placeholder, sizes both to fit the TextView's width, and sets the
 * text again so the lines are laid out anew. The placeholder forwards drawing and animation
 * callbacks to the loaded image, so the span Html built around it shows the image without being
 * replaced.
 */
package app.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import kotlin.jvm.internal.Intrinsics;

public final class HtmlImageGetter implements Html.ImageGetter {
   public final TextView textView;

   @Override
   public Drawable getDrawable(String source) {
      boolean isEmpty;
      // A null or empty source starts no load and yields null.
      if (source != null && source.length() != 0) {
         isEmpty = false;
      } else {
         isEmpty = true;
      }

      if (isEmpty) {
         return null;
      } else {
         // The wrapper is returned before the load ends, with no inner drawable and empty bounds,
         // so it draws nothing until onResourceReady fills it.
         HtmlImageGetter.DrawableWrapper wrapper = new HtmlImageGetter.DrawableWrapper();
         RequestBuilder<Drawable> requestBuilder = Glide.with(this.textView.getContext()).asDrawable().load(source);
         BaseRequestOptions<?> options = requestBuilder.fitCenter();
         ((RequestBuilder<Drawable>) options).into(new HtmlImageGetter.ImageTarget(this.textView, wrapper));
         return (Drawable)wrapper;
      }
   }

   public HtmlImageGetter(TextView textView) {
      this.textView = textView;
   }

   public static final class DrawableWrapper extends Drawable implements Drawable.Callback {
      /**
       * The loaded image, set by ImageTarget.onResourceReady; while it is null, the drawing
       * methods below skip it or fall back.
       */
      public Drawable drawable;

      @Override
      public void draw(Canvas canvas) {
         if (canvas == null) {
            Intrinsics.checkNotNullParameter(canvas, "canvas");
            throw null;
         }
         Drawable drawable = this.drawable;
         if (drawable != null) {
            drawable.draw(canvas);
         }
      }

      @Override
      public int getOpacity() {
         Drawable drawable = this.drawable;
         int opacity;
         if (drawable != null) {
            opacity = drawable.getOpacity();
         } else {
            opacity = -1;
         }
         return opacity;
      }

      @Override
      public void setAlpha(int alpha) {
         Drawable drawable = this.drawable;
         if (drawable != null) {
            drawable.setAlpha(alpha);
         }
      }

      @Override
      public void setColorFilter(ColorFilter colorFilter) {
         Drawable drawable = this.drawable;
         if (drawable != null) {
            drawable.setColorFilter(colorFilter);
         }
      }

      @Override
      public void invalidateDrawable(Drawable who) {
         if (who == null) {
            Intrinsics.checkNotNullParameter(who, "who");
            throw null;
         } else {
            // The inner drawable has this wrapper as its callback, so its invalidations, such as
            // frames of an animated image, reach the view holding the wrapper through the
            // wrapper's own callback.
            Drawable.Callback cb = this.getCallback();
            if (cb != null) {
               cb.invalidateDrawable(who);
            }
         }
      }

      @Override
      public void scheduleDrawable(Drawable who, Runnable what, long when) {
         if (who == null) {
            Intrinsics.checkNotNullParameter(who, "who");
            throw null;
         } else if (what == null) {
            Intrinsics.checkNotNullParameter(what, "what");
            throw null;
         } else {
            Drawable.Callback cb = this.getCallback();
            if (cb != null) {
               cb.scheduleDrawable(who, what, when);
            }
         }
      }

      @Override
      public void unscheduleDrawable(Drawable who, Runnable what) {
         if (who == null) {
            Intrinsics.checkNotNullParameter(who, "who");
            throw null;
         } else if (what == null) {
            Intrinsics.checkNotNullParameter(what, "what");
            throw null;
         } else {
            Drawable.Callback cb = this.getCallback();
            if (cb != null) {
               cb.unscheduleDrawable(who, what);
            }

         }
      }
   }

   /**
    * Glide target bound to the TextView that fills one DrawableWrapper.
    */
   public static final class ImageTarget extends ViewTarget {
      /**
       * The request is kept in this field rather than in the view's tag, as ViewTarget does by
       * default, so several images loading into one TextView keep separate requests.
       */
      public Request lastRequest;
      public final TextView textView;
      public final HtmlImageGetter.DrawableWrapper drawableWrapper;

      @Override
      public Request getRequest() {
         return this.lastRequest;
      }

      @Override
      public void onResourceReady(Object resource, Transition transition) {
         if (resource == null) {
            Intrinsics.checkNotNullParameter(resource, "resource");
            throw null;
         } else {
            HtmlImageGetter.DrawableWrapper wrapper = drawableWrapper;
            // Detaches any previously loaded image before attaching the new one, so the old one
            // can no longer invalidate the wrapper.
            Drawable drawable = wrapper.drawable;
            if (drawable != null) {
               drawable.setCallback(null);
            }

            ((Drawable)resource).setCallback(drawableWrapper);
            wrapper.drawable = (Drawable)resource;
            // Images whose width is unknown or fits the TextView keep their intrinsic size. Wider
            // ones are scaled to the TextView width with the same aspect ratio, so 1000x500 in a
            // 400 px view gives 400x200 (integer division). Before layout the width is 0, so an
            // image with a known width gets 0x0 bounds.
            if (((Drawable)resource).getIntrinsicWidth() <= 0 || ((Drawable)resource).getIntrinsicWidth() <= this.textView.getWidth()) {
               ((Drawable)resource).setBounds(0, 0, ((Drawable)resource).getIntrinsicWidth(), ((Drawable)resource).getIntrinsicHeight());
               // The span lays out the wrapper by its bounds, so they must match the inner image's
               // bounds.
               this.drawableWrapper.setBounds(0, 0, ((Drawable)resource).getIntrinsicWidth(), ((Drawable)resource).getIntrinsicHeight());
            } else {
               int height = ((Drawable)resource).getIntrinsicHeight() * this.textView.getWidth() / ((Drawable)resource).getIntrinsicWidth();
               ((Drawable)resource).setBounds(0, 0, this.textView.getWidth(), height);
               this.drawableWrapper.setBounds(0, 0, this.textView.getWidth(), height);
            }

            // Setting the same text again makes the TextView measure its spans anew and pick up
            // the wrapper's new size.
            this.textView.setText(this.textView.getText());
         }
      }

      @Override
      public void setRequest(Request request) {
         this.lastRequest = request;
      }

      @Override
      public void getSize(SizeReadyCallback callback) {
         // Passes Glide the view's width but swaps the height through OriginalHeightSizeCallback,
         // so the loaded image is not limited to the TextView's height.
         super.getSize(new OriginalHeightSizeCallback(callback));
      }

      public ImageTarget(TextView textView, HtmlImageGetter.DrawableWrapper drawableWrapper) {
         super(textView);
         if (textView == null) {
            Intrinsics.checkNotNullParameter(textView, "textView");
            throw null;
         } else {
            this.textView = textView;
            this.drawableWrapper = drawableWrapper;
         }
      }
   }
}
