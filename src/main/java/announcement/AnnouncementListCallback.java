package announcement;

import com.netease.android.cloudgame.mini.AnnouncementPresenter;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.cloudgame.plugin.export.data.MicroAnnouncements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class AnnouncementListCallback<T> implements SimpleHttp.ResultCallback2 {
    public final AnnouncementPresenter presenter;

    @Override
    public void onResult(Object data) {
        MicroAnnouncements announcements = (MicroAnnouncements) data;
        MicroAnnouncements.Announcement obj = null;
        List<MicroAnnouncements.Announcement> items = announcements.getItems();
        List<MicroAnnouncements.Announcement> list = items;
        if (list != null) {
            // 批量保存到 readAnnouncementIds
            Set<String> readAnnouncementIds = this.presenter.loader.readAnnouncementIds;
            ArrayList<String> ids = new ArrayList<>(list.size());
            Iterator<MicroAnnouncements.Announcement> it = list.iterator();
            while (it.hasNext()) {
                String announcementId = it.next().announcementId;
                if (announcementId == null) {
                    announcementId = "";
                }
                ids.add(announcementId);
            }
            readAnnouncementIds.addAll(ids);

            ArrayList dataList = new ArrayList<>(this.presenter.getDataList());
            dataList.addAll(list);
            this.presenter.updateDataList(dataList);
            AnnouncementPresenter presenter = this.presenter;
            if (presenter.fromCache) {
                // first unread announcement that pops up automatically
                Iterator it2 = presenter.getDataList().iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    MicroAnnouncements.Announcement it3 = (MicroAnnouncements.Announcement) it2.next();
                    boolean bindingFlag = false;
                    if (it3.autoPopupSwitch) {
                        bindingFlag = !AnnouncementReadStore.isAnnouncementRead(it3.announcementId);
                    }
                    if (bindingFlag) {
                        obj = it3;
                        break;
                    }
                }
                this.presenter.fromCache = false;
            }
            if (obj == null) {
                if (!list.isEmpty()) {
                    obj = (MicroAnnouncements.Announcement) this.presenter.getDataList().get(0);
                }
            }
            if (obj != null) {
                this.presenter.loader.showAnnouncement(obj, true);
            }
        }
        this.presenter.pageIndex = 0;
        this.presenter.loading = false;
        AnnouncementPresenter announcementPresenter = this.presenter;
        boolean z = announcements.getTotal() > announcementPresenter.adapter.getDataCount();
        announcementPresenter.hasMore = z;
    }

    public AnnouncementListCallback(AnnouncementPresenter presenter) {
        this.presenter = presenter;
    }
}
