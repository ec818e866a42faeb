/*
 * Shows a login QR code from a loaded CaptchaResult: the QR bitmap, an optional icon, and optional
 * HTML tips whose links open through WidgetUtils.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.login2.ImageLoadTask;
import com.netease.mpay.widget.WidgetUtils;

public class QrCodeLoginPage extends BasePage<ImageLoadTask.CaptchaResult, PageCallback> {

    public QrCodeLoginPage(Activity activity, ImageLoadTask.CaptchaResult data, PageCallback listener) {
        super(activity, data, listener, R.layout.netease_mpay__login_qrcode);
    }

    @Override
    public void initViews() {
        ImageView imgQrCode = (ImageView) activity.findViewById(R.id.netease_mpay__img_qr_code);
        // The QR image is always made visible; data is read without a check, so it must be
        // non-null.
        imgQrCode.setImageBitmap(data.image);
        imgQrCode.setVisibility(View.VISIBLE);

        ImageView icon = (ImageView) activity.findViewById(R.id.netease_mpay__icon_qr_code);
        // The icon shows only when a thumbnail came with the result; otherwise it is GONE and
        // takes no space.
        if (data.thumbnail != null) {
            icon.setImageBitmap(data.thumbnail);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        TextView tvTips = (TextView) activity.findViewById(R.id.netease_mpay__qr_code_tips);
        // data.captcha must be non-null. Null or empty tips hide the tips view; otherwise the text
        // is set as HTML and each tapped link is opened from the activity.
        if (!TextUtils.isEmpty(data.captcha.tips)) {
            tvTips.setVisibility(View.VISIBLE);
            WidgetUtils.setHtmlText(tvTips, data.captcha.tips, new WidgetUtils.UrlCallback() {
                @Override
                public void onUrl(String url) {
                    WidgetUtils.openUrl(activity, url);
                }
            });
        } else {
            tvTips.setVisibility(View.GONE);
        }
    }

}
