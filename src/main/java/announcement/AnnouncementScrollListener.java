/*
 * Drives paging and the edge views for the announcement list. When scrolling stops at the bottom,
 * it asks for the next page of 20 through the shared AnnouncementPresenter. The presenter's
 * loading flag keeps a single request in flight, and hasMore stops paging at the end;
 * AnnouncementsLoadCallback or AnnouncementErrorCallback clears the flag afterwards. On every
 * scroll it shows the views above and below the list only while more content lies in that
 * direction.
 */
package announcement;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.cloudgame.mini.AnnouncementPresenter;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.MicroAnnouncements;
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey;

import app.announcement.databinding.MiniAnnouncementDialogBinding;
import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.LoginService;

public final class AnnouncementScrollListener extends RecyclerView.OnScrollListener {

    public final AnnouncementPresenter presenter;
    public final AnnouncementDialogFragment fragment;

    public AnnouncementScrollListener(AnnouncementPresenter presenter, AnnouncementDialogFragment fragment) {
        this.presenter = presenter;
        this.fragment = fragment;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Load the next page once the list rests at its bottom
        if (newState == 0 && !recyclerView.canScrollVertically(1)) {
            // loading is set before the request, so a second idle event cannot send a duplicate.
            // pageIndex + 1 asks for the page after the current one, and the success callback
            // advances pageIndex.
            if (presenter.hasMore && !presenter.loading) {
                presenter.loading = true;
                SimpleHttp.getApi().requestPage(MicroAnnouncements.class, ServiceRegistry.getService(LoginService.class).getConfig(ConfigKey.GAME_ID), presenter.pageIndex + 1, 20, new AnnouncementsLoadCallback(presenter), new AnnouncementErrorCallback(presenter));
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView rvList, int dx, int dy) {
        // canScrollVertically(-1) is true while rows are hidden above; closeButtonView is then
        // shown (0), and otherwise it is gone (8).
        if (rvList.canScrollVertically(-1)) {
            View itemTopMask = AnnouncementDialogFragment.getBinding(fragment).closeButtonView;
            itemTopMask.setVisibility(0);
        } else {
            View itemTopMask = AnnouncementDialogFragment.getBinding(fragment).closeButtonView;
            itemTopMask.setVisibility(8);
        }
        MiniAnnouncementDialogBinding viewBinding2 = AnnouncementDialogFragment.getBinding(fragment);
        RecyclerView recyclerView = viewBinding2.recyclerView;
        // footerView likewise shows only while rows remain below.
        if (recyclerView.canScrollVertically(1)) {
            View itemBottomMask = AnnouncementDialogFragment.getBinding(fragment).footerView;
            itemBottomMask.setVisibility(0);
        } else {
            View itemBottomMask = AnnouncementDialogFragment.getBinding(fragment).footerView;
            itemBottomMask.setVisibility(8);
        }
    }
}
