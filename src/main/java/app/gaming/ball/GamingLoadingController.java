/*
 * Builds a loading overlay inside the game layout on the first call and then switches it between a
 * loading state and a hidden state. The first showLoading call inflates the layout and caches its
 * views in fields. It also puts a configured background image over a bundled default. Later calls
 * reuse those cached fields. Once a hidden state has been applied, loadingHidden stays set. After
 * that, a visible state shows the overlay without the background image and with a different text
 * from the first loading tip.
 */
package app.gaming.ball;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.android.zennorio.gaming.R;

import app.gaming.session.MiniV1ConfigStore;
import app.imageloader.GlideImageLoader;
import app.imageloader.ImageLoader;
import app.imageloader.ImageLoaderHolder;
import app.webrtc.camera.ViewUtils;

public class GamingLoadingController {
    public View loadingView;
    public ImageView loadingBackground;
    public TextView reconnectText;
    public boolean loadingHidden = false;

    public static final class LoadingState {
        public final boolean visible;

        public LoadingState(boolean visible) {
            this.visible = visible;
        }
    }

    public static final class RetryAction {
        public Runnable action;

        public RetryAction(Runnable action) {
            this.action = action;
        }
    }

    public void showLoading(FrameLayout gamePlayLayout, LoadingState state) {
        // Inflation runs only while loadingView is null. If the inflated layout has no
        // gaming_view_loading view, the field stays null and the next call inflates again.
        if (loadingView == null) {
            LayoutInflater.from(gamePlayLayout.getContext()).inflate(
                    R.layout.gaming_view_loading, gamePlayLayout);
            loadingView = gamePlayLayout.findViewById(R.id.gaming_view_loading);
            reconnectText = (TextView) gamePlayLayout.findViewById(R.id.gaming_reconnect_text);
            if (loadingView != null) {
                loadingView.setBackground(null);
            }

            // 加载游戏背景图
            Activity activity = ViewUtils.getViewActivity(gamePlayLayout);
            // The background image view is looked up in the whole activity, not in gamePlayLayout.
            // It is left null when the layout has no activity.
            loadingBackground = activity != null ? (ImageView) activity.findViewById(R.id.gaming_loading_bg) : null;
            if (loadingBackground != null) {
                // The bundled image is set first and is also passed to loadUrl along with the
                // configured URL.
                loadingBackground.setImageResource(R.drawable.mini_bg);
                String url = MiniV1ConfigStore.INSTANCE.getRawValue("mini", "background");
                // A null or empty configured URL keeps only the bundled image.
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader loader = ImageLoaderHolder.loader;
                    Context context = loadingBackground.getContext();
                    ((GlideImageLoader) loader).loadUrl(context, loadingBackground, url, R.drawable.mini_bg);
                }
            }
        }

        if (state.visible) {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }

            // Before any hide, a visible state is the first load: the background is shown and the
            // loading tip is set.
            if (!loadingHidden) {
                if (loadingBackground != null) {
                    loadingBackground.setVisibility(View.VISIBLE);
                }

                if (reconnectText != null) {
                    reconnectText.setText(R.string.gaming_game_loading_tip);
                }
            } else {
                // After a hide, showing again keeps the background gone and swaps in the
                // gaming_input_lost text.
                if (loadingBackground != null) {
                    loadingBackground.setVisibility(View.GONE);
                }

                if (reconnectText != null) {
                    reconnectText.setText(R.string.gaming_input_lost);
                }
            }
        } else {
            // Nothing in this class clears this flag, so every later visible state takes the
            // second branch above.
            loadingHidden = true;

            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            if (loadingBackground != null) {
                loadingBackground.setVisibility(View.GONE);
            }
        }
    }
}
