/*
 * Shows the outcome of scanning a login QR code as one of two result panels in the same layout.
 * Each panel has its own texts and an OK button that asks the host to retry through onRetry.
 * ViewHolder keeps the panels it has shown, so showing one hides the others. initViews must run
 * before showScanResult, because it creates the ViewHolder that showScanResult uses.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.widget.SafeClickListener;

import java.util.HashMap;
import java.util.Map;

public class QrCodeScanResultPage extends BasePage<Void, QrCodeScanResultPage.Callback2> {

    public enum ScanResult {
        LOGIN_QR_CODE_SCANNED,
        QR_CODE_EXPIRED,
    }

    public interface Callback2 extends PageCallback {

        void onRetry();

        /**
         * Read once in initViews to decide whether the back button is shown.
         */
        boolean isCancelable();
    }

    public ViewHolder viewHolder;

    public class ViewHolder {
        /**
         * Panels seen so far, keyed by view id; the map is created on first use.
         */
        public HashMap<Integer, ViewGroup> cachedViews;

        /**
         * Returns the panel with this id and makes it the only visible cached panel; e.g. showing
         * the scanned panel and then the expired one hides the scanned panel and caches both. A
         * panel never passed here is not hidden by this method, and an id missing from the layout
         * gives null, which fails at setVisibility.
         */
        public ViewGroup findResultView(int layoutId) {
            if (cachedViews == null) {
                cachedViews = new HashMap<Integer, ViewGroup>();
            }
            ViewGroup v = cachedViews.get(layoutId);
            if (v == null) {
                v = (ViewGroup) activity.findViewById(layoutId);
            }
            for (Map.Entry<Integer, ViewGroup> entry : cachedViews.entrySet()) {
                if (entry == null || layoutId == entry.getKey()) {
                    continue;
                }
                ViewGroup oneView = entry.getValue();
                if (oneView != null) {
                    oneView.setVisibility(View.GONE);
                }
            }
            v.setVisibility(View.VISIBLE);
            cachedViews.put(layoutId, v);
            return v;
        }
    }

    public QrCodeScanResultPage(Activity activity, Callback2 listener) {
        super(activity, null, listener, R.layout.netease_mpay__qrcode_scan_result);
    }

    @Override
    public void initViews() {
        // Without a listener the back button stays hidden.
        showBackButton(listener != null ? listener.isCancelable() : false);
        viewHolder = new ViewHolder();
    }

    public void showScanResult(ScanResult result) {
        Button okButton = null;
        switch (result) {
            case LOGIN_QR_CODE_SCANNED: {
                ViewGroup parent = viewHolder.findResultView(R.id.netease_mpay__qrcode_scanned_success);
                ((TextView) parent.findViewById(R.id.netease_mpay__result_text)).setText(R.string.netease_mpay__scan_qrcode_success);
                ((TextView) parent.findViewById(R.id.netease_mpay__description_text)).setText(R.string.netease_mpay__confirm_on_mobile);
                okButton = (Button) parent.findViewById(R.id.netease_mpay__ok);
                okButton.setText(R.string.netease_mpay__retry_scan);
            }
            break;
            case QR_CODE_EXPIRED: {
                ViewGroup parent = viewHolder.findResultView(R.id.netease_mpay__qrcode_expired);
                ((TextView) parent.findViewById(R.id.netease_mpay__result_text)).setText(R.string.netease_mpay__scan_qrcode_expired);
                ((TextView) parent.findViewById(R.id.netease_mpay__description_text)).setText(R.string.netease_mpay__refresh_qrcode);
                okButton = (Button) parent.findViewById(R.id.netease_mpay__ok);
                okButton.setText(R.string.netease_mpay__refresh);
            }
            break;
            default:
                break;
        }

        // Both known results set an OK button. Each call sets a new click listener that replaces
        // the last one, and it calls onRetry whichever result is shown.
        if (okButton != null) {
            okButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (listener != null) {
                        listener.onRetry();
                    }
                }
            }.toListener());
        }
    }
}
