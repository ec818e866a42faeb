/*
 * Page that shows a QR code for signing and tracks whether it has been scanned. initViews hands
 * the scanner icon to the listener for loading, wires the refresh button to onRefresh and starts
 * in NO_SCAN. The caller then supplies the image through showQrCodeImage and reports progress
 * through showState, which switches the mask and the status text.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.server.response.SignMethods;
import com.netease.mpay.widget.SafeClickListener;

public class SignQrCodePage extends BasePage<SignMethods.SignMethod, SignQrCodePage.QrCodeListener> {

    public ImageView qrCodeView;
    public View maskView;
    public View freshButton;
    public TextView statusText;

    /**
     * States for showState: NO_SCAN shows the code with the data's description, while SCANNED and
     * EXPIRED cover the code with the mask.
     */
    public enum QrState {
        NO_SCAN,
        SCANNED,
        EXPIRED,
    }

    public SignQrCodePage(Activity activity, SignMethods.SignMethod signMethod, QrCodeListener listener) {
        super(activity, signMethod, listener, R.layout.netease_mpay__sign_qr_code);
    }

    @Override
    public void initViews() {
        // Runs after BasePage.onCreate has resolved backButton and made it visible, so this
        // replaces that default with the listener's isBackVisible answer.
        backButton.setVisibility(listener != null && listener.isBackVisible() ? View.VISIBLE : View.GONE);

        qrCodeView = activity.findViewById(R.id.netease_mpay__img_qr_code);

        // The listener loads the scanner icon from the method's subtitle, with the type's icon
        // resource as placeholder, at a pixel size taken from a dimension resource.
        listener.loadQrCode(activity.findViewById(R.id.netease_mpay__icon_qr_code_scanner),
                data.subtitle,
                SignMethods.SignMethod.getIconResId(data.type),
                activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__icon_qr_code_scanner_size));

        maskView = activity.findViewById(R.id.netease_mpay__qr_code_mask);
        freshButton = activity.findViewById(R.id.netease_mpay__qr_code_fresh);
        freshButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (SignQrCodePage.this.listener != null) {
                    SignQrCodePage.this.listener.onRefresh();
                }
            }
        }.toListener());
        statusText = activity.findViewById(R.id.netease_mpay__qr_code_scanner_text);

        // Relies on maskView and statusText being found above, since showState reads both.
        showState(QrState.NO_SCAN);
    }

    public void showQrCodeImage(Bitmap bitmap) {
        // Resets to NO_SCAN first, so a fresh image after a scan or expiry removes the mask and
        // restores the description.
        showState(QrState.NO_SCAN);

        if (qrCodeView != null) {
            qrCodeView.setImageBitmap(bitmap);
            qrCodeView.setVisibility(View.VISIBLE);
        }
    }

    public void showState(QrState state) {
        switch (state) {
            case NO_SCAN: {
                maskView.setVisibility(View.GONE);
                statusText.setText(data.description);
                break;
            }
            case SCANNED: {
                // Once scanned, the back button stays hidden, because neither NO_SCAN nor EXPIRED
                // shows it again.
                backButton.setVisibility(View.GONE);
                maskView.setVisibility(View.VISIBLE);
                statusText.setText(activity.getString(R.string.netease_mpay__sign_qr_code_scanned, data.name));
                break;
            }
            case EXPIRED: {
                maskView.setVisibility(View.VISIBLE);
                statusText.setText(activity.getString(R.string.netease_mpay__sign_qr_code_expired));
                break;
            }
        }
    }

    /**
     * Pixel size of the QR image, read from a dimension resource.
     */
    public int getQrCodeSize() {
        return activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__img_qr_code_size);
    }

    public interface QrCodeListener extends PageCallback {
        void onRefresh();

        void loadQrCode(ImageView imageView, String url, int placeHolder, int scannerSize);

        boolean isBackVisible();
    }
}
