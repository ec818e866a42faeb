/*
 * Holds the views of the bad-network download dialog, each found once by id in the inflated
 * layout. inflate() builds the layout with no parent, and getRoot() returns its top view for the
 * dialog to show.
 */
package app.common.lib.core.gaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.android.zennorio.gaming.R;

/** The views of gaming_dialog_bad_network_download, the full client's download on a bad network. */
public final class GamingDialogBadNetworkDownloadBinding {
    public final View root;
    public final TextView contentTv;
    public final ProgressBar progressBar;
    public final TextView progressTv;
    public final Button leftBtn;
    public final Button rightBtn;

    private GamingDialogBadNetworkDownloadBinding(View root) {
        this.root = root;
        contentTv = root.findViewById(R.id.content_tv);
        progressBar = root.findViewById(R.id.progress_bar);
        progressTv = root.findViewById(R.id.progress_tv);
        leftBtn = root.findViewById(R.id.left_btn);
        rightBtn = root.findViewById(R.id.right_btn);
    }

    public View getRoot() {
        return root;
    }

    public static GamingDialogBadNetworkDownloadBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, the top view comes back unattached and without
        // layout params taken from a parent, so whoever shows it must add it to a window or
        // dialog.
        return new GamingDialogBadNetworkDownloadBinding(inflater.inflate(R.layout.gaming_dialog_bad_network_download, null, false));
    }
}
