/*
 * Plain holder for the views of one announcement dialog layout, built with every view already
 * found. The constructor only copies its eleven arguments into the eleven fields; it looks nothing
 * up and checks nothing for null.
 */
package app.announcement.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of layout mini_announcement_dialog, as AnnouncementDialogFragment looks them up: the
 * close button, the masks over the content and the list, the content's scroll view, the detail's
 * title and body, and the list of announcements.
 */
public final class MiniAnnouncementDialogBinding {
    public final FrameLayout item;
    public final ImageView viewAdapter;
    public final View overlayView;
    public final ScrollView scrollView;
    public final View dividerView;
    public final View detailBg;
    public final TextView titleText;
    public final TextView contentText;
    public final View footerView;
    public final RecyclerView recyclerView;
    public final View closeButtonView;

    /**
     * Each field takes the argument in the same position: item gets root, viewAdapter gets
     * closeButton, and so on down to closeButtonView, which gets itemTopMask.
     */
    public MiniAnnouncementDialogBinding(FrameLayout root, ImageView closeButton, View contentBottomMask,
            ScrollView contentScroll, View contentTopMask, View detailBg, TextView detailContent,
            TextView detailTitle, View itemBottomMask, RecyclerView annoItemList, View itemTopMask) {
        this.item = root;
        this.viewAdapter = closeButton;
        this.overlayView = contentBottomMask;
        this.scrollView = contentScroll;
        this.dividerView = contentTopMask;
        this.detailBg = detailBg;
        this.titleText = detailContent;
        this.contentText = detailTitle;
        this.footerView = itemBottomMask;
        this.recyclerView = annoItemList;
        this.closeButtonView = itemTopMask;
    }
}
