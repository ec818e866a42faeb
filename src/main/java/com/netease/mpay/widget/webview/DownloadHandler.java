/*
 * Decides for each WebView download request whether to start it, based on the network state, and
 * reports the outcome only through the caller's DownloadCallback. With no connection it shows an
 * alert and cancels. On a connection that is not Wi-Fi it asks the user first. On Wi-Fi it starts
 * the download at once.
 */
package com.netease.mpay.widget.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.webkit.DownloadListener;

import com.netease.mpay.R;
import com.netease.mpay.widget.AlertDialogBuilder;
import com.netease.mpay.widget.KeyInfo;

public class DownloadHandler implements DownloadListener{

    /**
     * Every path through onDownloadStart ends in download or cancel; on the Wi-Fi prompt this
     * happens only after the user responds.
     */
    public interface DownloadCallback{
        void download(String url);
        void cancel();
    }

    public Context context;
    public Resources resources;
    public AlertDialogBuilder dialog;

    public DownloadCallback callback;

    public DownloadHandler(Context context, DownloadCallback callback){
        this.context = context;
        this.callback = callback;

        resources = context.getResources();
        // One builder is created per handler and reused for every download prompt.
        dialog = new AlertDialogBuilder(context);
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if(!KeyInfo.isConnected(context)){
            dialog.show(resources.getString(R.string.netease_mpay__network_err_no_connected),
                    resources.getString(R.string.netease_mpay__ok));

            // Cancel is reported right after the alert is shown, without waiting for the user to
            // close it.
            callback.cancel();
        }
        else if(!KeyInfo.isWifi(context)){
            dialog.showChoice(resources.getString(R.string.netease_mpay__network_warn_no_wifi), resources.getString(R.string.netease_mpay__continue),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            callback.download(url);
                        }
                    },
                    resources.getString(R.string.netease_mpay__cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            callback.cancel();
                        }
                    }, true, new AlertDialogBuilder.CancelCallback() {
                        @Override
                        public void onCancel() {
                            callback.cancel();
                        }
                    });
        }
        else{
            callback.download(url);
        }
    }

}
