/*
 * Feeds announcement items to the list presenter base class and tells it how to match items. Two
 * entries count as the same item, and as the same content, only when their announcement ids agree.
 * It also keeps the dialog fragment and a cache flag given at construction.
 */
package com.netease.android.cloudgame.mini;

import com.netease.android.cloudgame.plugin.export.data.MicroAnnouncements;
import com.netease.android.cloudgame.presenter.RefreshLoadListDataPresenter;

import announcement.AnnouncementAdapter;
import announcement.AnnouncementDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class AnnouncementPresenter extends RefreshLoadListDataPresenter {
    public boolean fromCache;
    public boolean hasMore;
    public boolean loading;
    public final AnnouncementDialogFragment loader;
    public int pageIndex;

    public AnnouncementPresenter(AnnouncementDialogFragment announcementDialogFragment, boolean fromCache, AnnouncementAdapter announcementAdapter) {
        super(announcementAdapter);
        // The adapter is passed to super before this null check, so a null adapter reaches the
        // base constructor first.
        if (announcementAdapter != null) {
            this.loader = announcementDialogFragment;
            this.fromCache = fromCache;
        } else {
            Intrinsics.checkNotNullParameter(null, "adapter");
            throw null;
        }
    }

    @Override 
    public boolean isSameItem(Object obj, Object obj2) {
        return isSameAnnouncement((MicroAnnouncements.Announcement) obj, (MicroAnnouncements.Announcement) obj2);
    }

    public boolean isSameAnnouncement(MicroAnnouncements.Announcement announcement, MicroAnnouncements.Announcement announcement2) {
        // A null first item or a null id never matches, so two announcements that both lack ids
        // count as different.
        return (announcement != null ? announcement.announcementId : null) != null && Intrinsics.areEqual(announcement.announcementId, announcement2 != null ? announcement2.announcementId : null);
    }

    /**
     * Content equality reuses the id test, so an announcement whose other fields change but whose
     * id stays the same is reported as unchanged content.
     */
    @Override
    public boolean isSameContent(Object obj, Object obj2) {
        return isSameAnnouncement((MicroAnnouncements.Announcement) obj, (MicroAnnouncements.Announcement) obj2);
    }
}
