/*
 * Binds announcements from dataList into fixed-height list rows that sit among the header and
 * footer rows of HeaderFooterAdapter. Each row shows the short title, or the full title when the
 * short title is blank. A row is marked selected when its id matches selectedAnnouncement, and it
 * shows a red dot until AnnouncementReadStore reports the id as read. Clicks go through
 * AnnouncementClickListener to whatever listener is set at click time.
 */
package announcement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.decor.HeaderFooterAdapter;
import app.webrtc.camera.ViewUtils;

import com.netease.android.zennorio.mini.R;
import com.netease.android.cloudgame.plugin.export.data.MicroAnnouncements;

import java.util.List;

import kotlin.text.StringsKt;

public final class AnnouncementAdapter extends HeaderFooterAdapter {
  public interface OnItemClickListener {
    void onItemClick(View view, MicroAnnouncements.Announcement announcement);
  }

  public OnItemClickListener listener;
  public MicroAnnouncements.Announcement selectedAnnouncement;

  public AnnouncementAdapter(Context context) {
    super(context);
  }

  public final class AnnouncementViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final View redDot;

    public AnnouncementViewHolder(View view) {
      super(view);
      titleView = (TextView) view.findViewById(R.id.anno_item_title);
      redDot = view.findViewById(R.id.anno_item_red);
    }
  }

  @Override
  public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
    AnnouncementViewHolder viewHolder2 = (AnnouncementViewHolder) viewHolder;
    // The adapter position counts header rows, so it is mapped to an index in dataList before the
    // lookup.
    Object obj = dataList.get(
        toDataPosition(i));
    MicroAnnouncements.Announcement announcement = (MicroAnnouncements.Announcement) obj;
    TextView textView = viewHolder2.titleView;
    String shortTitle = announcement.shortTitle;
    // Prefer the short title unless it is missing or blank
    textView.setText((shortTitle == null || StringsKt.isBlank(shortTitle)) ? announcement.title
        : announcement.shortTitle);
    viewHolder2.itemView.setOnClickListener(new AnnouncementClickListener(this, announcement));
    // With no selected announcement, the row's id is compared against null.
    boolean selected = ViewUtils.isEqual(announcement.announcementId,
        selectedAnnouncement != null ? selectedAnnouncement.announcementId : null);
    View view = viewHolder2.itemView;
    view.setSelected(selected);
    // XOR with true negates the read flag, so a null or unread id shows the dot.
    boolean unread = AnnouncementReadStore.isAnnouncementRead(announcement.announcementId)
        ^ true;
    View redDot = viewHolder2.redDot;
    redDot.setVisibility(unread ? View.VISIBLE : View.GONE);
  }

  @Override
  public int getDataViewType(int i) {
    // Every data row uses the same layout resource id as its view type.
    return R.layout.mini_announcement_item;
  }

  @Override
  public RecyclerView.ViewHolder createDataViewHolder(ViewGroup viewGroup, int i) {
    View inflate = LayoutInflater.from(context).inflate(R.layout.mini_announcement_item,
        viewGroup, false);
    // Width -1 is MATCH_PARENT, and the height is 40 dp converted to pixels, so every row gets the
    // same height.
    inflate.setLayoutParams(new RecyclerView.LayoutParams(-1, ViewUtils.dpToPx(40)));
    return new AnnouncementViewHolder(inflate);
  }
}
