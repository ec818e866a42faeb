/*
 * Handles clicks for one announcement row and holds its adapter and announcement. The adapter's
 * listener is read on each click, so a listener set after binding still receives it, and a null
 * listener makes the click do nothing.
 */
package announcement;

import android.view.View;

import com.netease.android.cloudgame.plugin.export.data.MicroAnnouncements;

public final class AnnouncementClickListener implements View.OnClickListener {
  public final AnnouncementAdapter adapter;
  public final MicroAnnouncements.Announcement announcement;

  public AnnouncementClickListener(AnnouncementAdapter adapter,
      MicroAnnouncements.Announcement announcement) {
    this.adapter = adapter;
    this.announcement = announcement;
  }

  @Override
  public final void onClick(View it) {
    AnnouncementAdapter.OnItemClickListener onItemClickListener = this.adapter.listener;
    if (onItemClickListener != null) {
      onItemClickListener.onItemClick(it, this.announcement);
    }
  }
}
