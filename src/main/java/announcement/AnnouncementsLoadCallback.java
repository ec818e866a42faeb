/*
 * Applies a loaded page of announcements to the presenter. It records each item's id in the
 * loader's readAnnouncementIds set, appends the items to the presenter's list, advances pageIndex,
 * clears loading and recomputes hasMore from the server's total.
 */
package announcement;

import com.netease.android.cloudgame.mini.AnnouncementPresenter;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.MicroAnnouncements;
import com.netease.android.cloudgame.presenter.RefreshLoadListDataPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class AnnouncementsLoadCallback<T> implements SimpleHttp.ResultCallback2 {
    public final AnnouncementPresenter presenter;

    public AnnouncementsLoadCallback(AnnouncementPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Object announcements) {
        List<MicroAnnouncements.Announcement> items = ((MicroAnnouncements) announcements).getItems();
        if (items != null) {
            // A null id is stored as an empty string; the dialog checks these ids against the read
            // store on dismiss.
            Set readIds = presenter.loader.readAnnouncementIds;
            ArrayList names = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
            for (MicroAnnouncements.Announcement item : items) {
                String id = item.announcementId;
                if (id == null) {
                    id = "";
                }
                names.add(id);
            }
            readIds.addAll(names);
            RefreshLoadListDataPresenter dataPresenter = presenter;
            // A new list is built from the current data plus this page and handed to
            // updateDataList, rather than changing the existing list in place.
            ArrayList newList = new ArrayList(dataPresenter.getDataList());
            newList.addAll(items);
            dataPresenter.updateDataList(newList);
        }

        // These lines run even when the page has no item list, so loading is always cleared on
        // success.
        AnnouncementPresenter pres = presenter;
        pres.pageIndex++;
        pres.loading = false;
        MicroAnnouncements announcementsLoadCallback = (MicroAnnouncements) announcements;
        // hasMore compares the server total with the adapter's count. A total of 45 with 40 items
        // loaded keeps paging; once 45 are loaded, paging stops.
        pres.hasMore = announcementsLoadCallback.getTotal() > presenter.adapter.getDataCount();
    }
}
