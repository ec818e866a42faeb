/*
 * Holds the state of one share sheet. It parses a JSON share request and then either shares
 * straight to a named channel or shows a bottom dialog with a grid of channels built by ShareImpl.
 * The result Intent is routed back to the SDK of the channel last chosen. pendingChannel carries
 * that channel from the click to onActivityResult, and activityHash together with dialog stop a
 * second sheet from opening for the same activity. For image requests the poster is loaded into
 * the dialog with Glide and saved to the gallery. dismiss and the dialog's dismiss listener reset
 * this state so that a new request can open.
 */
package app.enhance.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.android.cloudgame.enhance.R;
import com.netease.android.cloudgame.enhance.share.ShareStruct;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import common.util.ToastUtils;
import app.core2.UpgradeManager;
import app.xlog.XLogFileUtil;

import java.util.List;

public class ShareState {
    /**
     * Hash code of the activity whose dialog is showing, with 0 meaning none; share compares
     * against it to drop repeated requests.
     */
    public int activityHash = 0;
    public Dialog dialog = null;

    public static final class ViewHolder {
        public ImageView icon;
        public TextView text;
    }

    public static class ShareAdapter extends BaseAdapter {
        public Context context;
        public List<ShareStruct.ChannelInfo> items;

        public ShareAdapter(Context context, @NonNull List<ShareStruct.ChannelInfo> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, and the click handler uses the position instead.
            return 0;
        }

        @Override
        public View getView(int i, View v, ViewGroup vg) {
            final ShareStruct.ChannelInfo info = items.get(i);
            // A recycled row is reused only if its tag is a ViewHolder; otherwise a fresh row is
            // inflated.
            if (v != null && v.getTag() instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) v.getTag();

                // info.code is used as a drawable resource id and info.channel as the label.
                holder.icon.setImageResource(info.code);
                holder.text.setText(info.channel);
                return v;
            }

            View view = LayoutInflater.from(context).inflate(R.layout.enhance_share_item, vg, false);
            ImageView icon = view.findViewById(R.id.enhance_share_item_icon);
            TextView text = view.findViewById(R.id.enhance_share_item_text);

            icon.setImageResource(info.code);
            text.setText(info.channel);

            return view;
        }
    }

    /**
     * Label of the channel last clicked or requested directly; onActivityResult reads it to pick
     * which SDK gets the result.
     */
    public String pendingChannel = null;
    /**
     * Created lazily in share or loadPoster and then reused, so its channel handlers are still
     * there when the activity result arrives.
     */
    public ShareImpl shareManager = null;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a pending channel or a manager, the result is ignored.
        if (!TextUtils.isEmpty(pendingChannel) && shareManager != null) {
            // hand the result to the SDK of the channel that was used
            switch (pendingChannel) {
                case "WXSession":
                case "WXTimeline": {
                    ShareImpl.WeChatShareHandler weChat = shareManager.weChatHandler;
                    IWXAPI wxApi = weChat.wxApi;
                    if (wxApi != null) {
                        wxApi.handleIntent(data, new ShareImpl.WeChatShareListener(weChat));
                    }
                    break;
                }
                case "QQSession":
                case "QQZone":
                    // This passes the QQ handler's current listener, which QqShareListener sets to
                    // null after finishing, so it can be null here.
                    Tencent.onActivityResultData(requestCode, resultCode, data, shareManager.qqHandler.listener);
                    break;
                case "WBTimeline": {
                    WeiboShareImpl weibo = shareManager.weiboHandler;
                    IWBAPI wbApi = weibo.wbApi;
                    if (wbApi != null) {
                        wbApi.doResultIntent(data, new WeiboShareListener(weibo));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    public void onChannelClick(
            ShareStruct.ShareCallback callback,
            Activity activity,
            AdapterView adapterView,
            View view,
            int i,
            long l
    ) {
        // The grid position indexes shareManager.channelItems, the list the grid's adapter was
        // built from.
        final String channel = shareManager.channelItems.get(i).label;
        pendingChannel = channel;

        if (callback != null) {
            callback.onChannelSelected(channel);
        }

        if (shareManager.share(
                activity,
                channel,
                callback
        )) {
            // Passing null keeps dismiss from reporting a cancel after a share has started; if
            // share returns false the dialog stays open.
            dismiss(null);
        }
    }

    public void share(Activity activity, @Nullable String requestData,  ShareStruct.ShareCallback callback) {
        // requestData may be null, and the parsed request is null-checked on the next line.
        ShareStruct.ShareRequest req = ShareStruct.ShareRequest.fromJson(requestData);
        // A missing or finishing activity, or an unparsable or invalid request, reports a cancel
        // result at once.
        if (null == activity || activity.isFinishing() || null == req || !req.isValid()) {
            callback.onResult(ShareStruct.createCancelResult());
            XLogFileUtil.logInfoObjects("ShareDialog", "invalid share params,skipping", requestData);
            return;
        }
        // A second call for the same activity while its sheet is open returns without reporting
        // any result.
        if (activityHash == activity.hashCode()) {
            XLogFileUtil.logDebug("ShareDialog", "double request,skipping");
            return;
        }

        if (shareManager == null)
            shareManager = new ShareImpl();

        shareManager.prepareChannels(req);
        // A direct share skips the dialog and never sets activityHash, and a share that returns
        // false reports a cancel.
        if(req.isDirectShare() && req.directChannel != null) {
            pendingChannel = req.directChannel;
            if (!shareManager.share(activity, pendingChannel, callback)){
                callback.onResult(ShareStruct.createCancelResult());
            }
            return;
        }

        // Set before the dialog is built, so a repeat call for this activity is dropped by the
        // check above.
        activityHash = activity.hashCode();
        dialog = new Dialog(activity, R.style.AppTheme_ShareDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.enhance_share_layout, null);
        dialog.setContentView(view);
        GridView grid = view.findViewById(R.id.enhance_share_grid);
        grid.setAdapter(new ShareAdapter(activity, shareManager.channelItems));
        grid.setOnItemClickListener((adapterView, v, i, l) -> {
            onChannelClick(callback, activity, adapterView, v, i, l);
        });

        // The hide button reports a cancel and closes the dialog.
        view.findViewById(R.id.enhance_share_hide).setOnClickListener(v -> {
            dismiss(callback);
        });

        // fit screen size
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (null != p) {
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            p.width = displayMetrics.widthPixels;
            view.setLayoutParams(p);
        }

        // A back press or outside touch cancels the dialog, which reports a cancel here and then
        // runs the dismiss listener below.
        dialog.setOnCancelListener(dialogInterface -> {
            if (null != callback) {
                callback.onResult(ShareStruct.createCancelResult());
            }

        });

        dialog.setOnDismissListener(dialogInterface -> {
            // Clearing both fields lets the next share call open a new sheet.
            dialog = null;
            activityHash = 0;
        });
        if (null != dialog.getWindow()) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.AppTheme_ShareDialog_Animation);
        dialog.show();

        // The poster loads only after show, because loadPoster returns early while dialog is null.
        if (req.isImage()) {
            loadPoster(activity, req);
        }
    }

    public void loadPoster(Activity activity, ShareStruct.ShareRequest request) {
        if (null == dialog) {
            return;
        }
        // rebuild the channel list for this request
        if(shareManager == null)
            shareManager = new ShareImpl();
        // Channels are prepared again for this request, and the grid gets a new adapter over the
        // rebuilt list.
        shareManager.prepareChannels(request);

        GridView grid = dialog.findViewById(R.id.enhance_share_grid);
        grid.setAdapter(new ShareAdapter(activity, shareManager.channelItems));

        ImageView imageView = dialog.findViewById(R.id.enhance_share_img);
        String url = request.getPosterUrl();

        // Glide ties this load to the ImageView, so the request follows that view's lifecycle.
        RequestManager requestManager = Glide.with(imageView);
        RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap();
        requestBuilder.load(url);
        requestBuilder.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);

                int height = resource.getHeight();
                int width = resource.getWidth();
                // A negative height ends early; a zero height passes here but the resize below
                // skips it.
                if (height < 0) {
                    return;
                }

                // The resize is posted so that it runs after the ImageView has been measured.
                imageView.post(() -> {
                    if ((imageView.getMeasuredHeight() > 0) && (height > 0)) {
                        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                        // For a 1000×2000 poster in a view measured 800 tall, the height becomes
                        // 800 and the width 1000×800/2000 = 400, which keeps the aspect ratio.
                        lp.height = Math.min(height, imageView.getMeasuredHeight());
                        lp.width = (width * lp.height) / height;
                        imageView.setLayoutParams(lp);
                    }
                });

                final Activity finalActivity = activity;
                final String finalUrl = url;
                final Bitmap resourceBitmap = resource;

                // Same title scheme as PosterSaveTarget, so both write the same gallery title for
                // a URL.
                final String title = "Vendor-CG-Poster" + finalUrl.hashCode();
                // Every successful poster load also saves it to the gallery; an empty insert
                // result or any failure skips the scan and the toast.
                try {
                    String urlInserted = android.provider.MediaStore.Images.Media.insertImage(finalActivity.getContentResolver(),
                            resourceBitmap, title, title);

                    if (TextUtils.isEmpty(urlInserted)) {
                        return;
                    }

                    // 广播通知系统更新图库
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(urlInserted));
                    UpgradeManager.getContext().sendBroadcast(intent);

                    ToastUtils.showToast(R.string.enhance_poster_save);
                } catch (Throwable err) {
                    XLogFileUtil.logErrorStack("ShareDialog", err);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });

        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(NoOpClickListener.instance);
    }

    /**
     * Resets the guard, reports a cancel only when a callback is given, and closes the dialog if
     * one is open.
     */
    public final void dismiss(ShareStruct.ShareCallback callback) {
        activityHash = 0;
        if (null != callback) {
            callback.onResult(ShareStruct.createCancelResult());
        }
        if (dialog != null) {
            // The dismiss listener is removed first so it does not run, and dialog is set to null
            // here instead.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }
}
