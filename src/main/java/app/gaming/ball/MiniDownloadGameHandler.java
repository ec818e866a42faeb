/*
 * Builds and refreshes the mini download panel. The constructor inflates gaming_mini_download_game
 * into the given FrameLayout and binds it, and each handleEvent call applies one DownloadEvent.
 * That call sets visibility, texts, icon and footer, and it installs fresh DownloadClickListener
 * objects: kinds 0 and 1 are tied to this handler, and kind 2 is tied to the event, so a content
 * click always runs the latest event's callback.
 */
package app.gaming.ball;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.android.zennorio.enhance.analysis.ReportLevel;
import com.netease.android.zennorio.gaming.R;

import app.core2.UpgradeManager;
import app.gaming.session.MiniV1ConfigStore;
import app.gaming.ui.binding.ToolbarPanelBinding;
import app.imageloader.GlideImageLoader;
import app.imageloader.ImageLoader;
import app.imageloader.ImageLoaderHolder;
import app.report.ReporterImpl;
import app.webrtc.camera.ViewUtils;
import common.util.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Handler to process {@link DownloadEvent}
 *
 */
public final class MiniDownloadGameHandler {
    public final FrameLayout container;
    /**
     * Tag that DownloadClickListener logs under when starting the download page fails.
     */
    public final String tag = "MiniDownloadGameHandler";
    public final ToolbarPanelBinding binding;

    public MiniDownloadGameHandler(FrameLayout parent) {
        container = parent;
        // Inflated with attachToRoot false and then added by hand, so root is the panel itself and
        // can be bound directly.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.gaming_mini_download_game, container, false);
        container.addView(root);
        binding = ToolbarPanelBinding.bind(root);
    }

    public final void handleEvent(DownloadEvent event) {
        if (event.visible) {
            /// 显示控制下载UI
            binding.getRoot().setVisibility(View.VISIBLE);
            ((ReporterImpl) UpgradeManager.getDownloader()).reportV2(ReportLevel.NORMAL, "mini_download", null);
        } else {
            /// 隐藏控制下载UI
            binding.getRoot().setVisibility(View.GONE);
        }

        /// 数值透传到UI
        binding.actionButton.setText(ViewUtils.formatStringRes
                (R.string.common_download_param, ViewUtils.getStringRes(R.string.config_game_name)));

        binding.actionButton.setOnClickListener(new DownloadClickListener(0, this));
        binding.confirmButton.setOnClickListener(new DownloadClickListener(1, this));
        binding.contentLayout.setOnClickListener(new DownloadClickListener(2, event));

        // Null or empty texts leave whatever countText and subtitleText already show, so a
        // previous event's text can remain.
        boolean b = event.topText == null || event.topText.length() == 0;
        if (!b) {
            binding.countText.setText(event.topText);
        }
        b = event.quitText == null || event.quitText.length() == 0;
        if (!b) {
            binding.subtitleText.setText(event.quitText);
        }

        // Highlights the game name inside the formatted download string; the hint text highlights
        // its own substring the same way.
        SpannableStringBuilder builder1 = ToastUtils.highlight(ViewUtils.formatStringRes
                (R.string.common_download_param,
                        ViewUtils.getStringRes(R.string.config_game_name)),
                ViewUtils.getStringRes(R.string.config_game_name));

        SpannableStringBuilder builder2 = ToastUtils.highlight
                ("下载示例应用", "示例应用");

        binding.titleText.setText(builder1);
        binding.hintText.setText(builder2);

        String url = MiniV1ConfigStore.INSTANCE.getRawValue("mini","apk_game_office_icon");
        // With no configured icon URL the view keeps its current image; with one, the Glide loader
        // fetches it, passing game_download_icon as well.
        if (null != url) {
            ImageLoader imageLoader = ImageLoaderHolder.loader;
            ((GlideImageLoader) imageLoader).loadUrl(container.getContext(), binding.iconView, url, R.drawable.game_download_icon);
        }

        boolean boolean1 = MiniV1ConfigStore.INSTANCE.getBoolean("mini", "download_cloud_game_switch", false);
        // The footer is only ever hidden here; a true switch leaves its visibility as it was
        // rather than showing it.
        if (!boolean1) {
            binding.footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used to send request to show/hide download UI
     */
    public static final class DownloadEvent {
        public final boolean visible;
        public final Function0<Unit> callback;
        /**
         * Optional texts assigned after construction; handleEvent ignores them when they are null
         * or empty.
         */
        public String topText;
        public String quitText;


        public DownloadEvent(boolean visible, Function0<Unit> callback) {
            this.visible = visible;
            this.callback = callback;
        }
    }

}
