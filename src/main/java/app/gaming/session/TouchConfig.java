/*
 * Converts coordinates between the stream's design resolution and the screen, and lets a caller
 * wait until that resolution is known. DefaultResolutionHandler keeps one lazily created
 * ResolutionInfo whose design size and orientation onResolutionChanged sets, and it hands the size
 * to a pending callback. CutOutResolutionHandler keeps only the largest landscape size reported,
 * saves it in the "NCGResolutionNeverCutOut" preferences, falls back to that saved size when
 * nothing is known yet, and returns null from getResolutionState. In both handlers only one
 * callback waits at a time, and a later waitForResolution replaces an earlier one.
 */
package app.gaming.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import com.netease.android.zennorio.application.CGApp;

import app.core2.UpgradeManager;
import app.input.mapping.InputLayoutUtils;
import app.xlog.XLogFileUtil;

public abstract class TouchConfig {
    /**
     * Until both screenSize and designSize are set, every method returns its input truncated to
     * int. landscape decides whether the screen's x or y is paired with the design width.
     */
    public static final class ResolutionInfo {
        public Point screenSize = null;
        public Point designSize = null;
        public boolean landscape = true;

        public int scaleWidth(float width) {
            if (designSize == null || screenSize == null) return (int) width;
            // Example: screen 2400x1080 in landscape with design 1920x1080 gives scaleWidth(100) =
            // 2400*100/1920 = 125.
            return (int) ((landscape ? screenSize.x : screenSize.y) * width / designSize.x);
        }

        public int scaleHeight(float height) {
            if (designSize == null || screenSize == null) return (int) height;
            // With the same sizes, scaleHeight(540) = 1080*540/1080 = 540.
            return (int) ((landscape ? screenSize.y : screenSize.x) * height / designSize.y);
        }

        /**
         * Maps a screen x back into design (stream) space, the reverse of scaleWidth: with screen
         * 2400x1080 in landscape and design 1920x1080, x 125 gives 100.
         */
        public int mapX(float x) {
            if (designSize == null || screenSize == null) return (int) x;
            return (int) (designSize.x * x / (landscape ? screenSize.x : screenSize.y));
        }

        /**
         * mapY is the reverse of scaleHeight, with the same pairing of axes.
         */
        public int mapY(float y) {
            if (designSize == null || screenSize == null) return (int) y;
            return (int) (designSize.y * y / (landscape ? screenSize.y : screenSize.x));
        }
    }

    public abstract ResolutionInfo getResolutionState();
    public abstract void waitForResolution(ResolutionCallback callback);
    public abstract void onResolutionChanged(int width, int height);

    public interface ResolutionCallback {
        void onResolution(int width, int height);
    }

    public static final class DefaultResolutionHandler extends TouchConfig {
        public volatile ResolutionInfo state = null;
        public ResolutionCallback resolutionCall = null;

        @Override
        public void onResolutionChanged(int width, int height) {
            // Orientation comes from the design size: width > height means landscape, so a square
            // size counts as portrait.
            ResolutionInfo state = getResolutionState();
            state.landscape = (width > height);
            state.designSize = new Point(width, height);

            if (resolutionCall == null) return;
            Point designSize = getResolutionState().designSize;
            if (designSize == null) return;

            // The callback is cleared after it runs, so it fires once, on the thread that called
            // onResolutionChanged.
            if (resolutionCall != null && designSize != null) {
                ResolutionCallback call = this.resolutionCall;
                call.onResolution(width, height);
                this.resolutionCall = null;
            }
        }

        @Override
        public ResolutionInfo getResolutionState() {
            ResolutionInfo s = state;
            if (s != null) return s;

            synchronized (this) {
                s = state;
                if (s != null) return s;

                s = new ResolutionInfo();
                state = s; return s;
            }
        }

        @Override
        public final void waitForResolution(ResolutionCallback callback) {
            // If the design size is already known, the callback runs at once on the caller's
            // thread; otherwise it is stored until onResolutionChanged runs.
            Point designSize = getResolutionState().designSize;

            if (designSize != null) {
                callback.onResolution(designSize.x, designSize.y);
                XLogFileUtil.logDebugObjects("ResolutionHandler", "onResolution now", designSize.x, designSize.y);
                return;
            }

            resolutionCall = callback;
            XLogFileUtil.logDebug("ResolutionHandler", "onResolution delay");
        }
    }

    public static final class CutOutResolutionHandler extends TouchConfig {
        public int cutOutHeight = 0;
        public int cutOutWidth = 0;

        public ResolutionCallback resolutionCall = null;
        /**
         * Runs on the main thread. It delivers the current size to the pending callback, if there
         * is one, and then clears it.
         */
        public final Runnable mResolution = new Runnable() {
            @Override
            public void run() {
                ResolutionCallback call = resolutionCall;
                if (null == call) return;

                call.onResolution(cutOutWidth, cutOutHeight);
                resolutionCall = null;

                XLogFileUtil.logDebug("ResolutionHandler", "onResolution callback");
            }
        };

        @Override
        public void onResolutionChanged(int width, int height) {
            // The first landscape size seeds InputLayoutUtils.screenWidth and screenHeight if they
            // are not yet set.
            if (InputLayoutUtils.screenWidth <= 0 && width >= height) {
                InputLayoutUtils.screenWidth = width;
                InputLayoutUtils.screenHeight = height;
            }

            // Portrait sizes, a zero width, and widths not larger than the stored one are ignored,
            // so the stored size only grows. Example: after 2340x1080, a report of 2400x1080
            // replaces it, but 2340x1200 does not.
            if (width <= 0 || width < height || width <= cutOutWidth) {
                return;
            }

            int maxWidth = Math.max(width, cutOutWidth);
            if (maxWidth == cutOutWidth) {
                return;
            }

            cutOutWidth = maxWidth;
            // The height is the largest seen so far, so it may come from a different report than
            // the width.
            cutOutHeight = Math.max(height, cutOutHeight);

            if (resolutionCall != null) {
                CGApp.runOnMainThread(mResolution);
            }

            // The size is saved on every growth under the keys "w" and "H", the same keys
            // waitForResolution reads back.
            UpgradeManager.getContext()
                    .getSharedPreferences("NCGResolutionNeverCutOut", Context.MODE_PRIVATE)
                    .edit().putInt("w", cutOutWidth).putInt("H", cutOutHeight).apply();
        }

        @Override
        public ResolutionInfo getResolutionState() {
            // This handler keeps no ResolutionInfo, so callers always get null here.
            return null;
        }

        @Override
        public final void waitForResolution(ResolutionCallback callback) {
            // Merges in the screen size recorded in InputLayoutUtils before deciding whether a
            // size is known.
            cutOutWidth = Math.max(cutOutWidth, InputLayoutUtils.screenWidth);
            cutOutHeight = Math.max(cutOutHeight, InputLayoutUtils.screenHeight);

            boolean exists = cutOutWidth > 0 && cutOutHeight > 0;
            Point designSize = exists ? new Point(cutOutWidth, cutOutHeight) : null;

            if (designSize == null) {
                // Fall back to the size stored by an earlier session
                SharedPreferences pref = UpgradeManager.getContext()
                        .getSharedPreferences("NCGResolutionNeverCutOut", Context.MODE_PRIVATE);

                // Both fields are overwritten with the saved values, or 0 when nothing was saved,
                // even if one of them was already positive.
                cutOutHeight = pref.getInt("H", 0);
                cutOutWidth = pref.getInt("w", 0);
                exists = cutOutWidth > 0 && cutOutHeight > 0;
                designSize = exists ? new Point(cutOutWidth, cutOutHeight) : null;
            }

            if (designSize != null) {
                callback.onResolution(designSize.x, designSize.y);
                XLogFileUtil.logDebugObjects("ResolutionHandler", "onResolution now", designSize.x, designSize.y);
                return;
            }

            // The callback waits until onResolutionChanged grows the size; it then runs on the
            // main thread through mResolution.
            this.resolutionCall = callback;
            XLogFileUtil.logDebug("ResolutionHandler", "onResolution delay");
        }
    }
}
