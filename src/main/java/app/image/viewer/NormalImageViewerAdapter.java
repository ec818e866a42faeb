package app.image.viewer;

import com.netease.android.cloudgame.plugin.export.data.ImageInfo;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public final class NormalImageViewerAdapter extends ImageViewerAdapter<ImageInfo, ImageItemView> {

  public ItemActionListener listener;

  public final String tag = "NormalImageViewerAdapter";

  public interface ItemActionListener {
    void onItemClick(int position);
    boolean onItemLongClick(int position);
  }


  public NormalImageViewerAdapter() {
    this(null, 1);
  }

  public NormalImageViewerAdapter(List<ImageInfo> list, int flags) {
    super();
    // Bit 1 of flags means the list was omitted.
    if ((flags & 1) != 0) {
      // Without bit 1, a null list would fail in addAll below.
      list = Collections.emptyList();
    }
    // The items are replaced, not appended to.
    getItems().clear();
    getItems().addAll(list);
  }

  /**
   * Each page is an ImageItemView tagged with its position; a tap or a long press is reported to
   * the listener with that position.
   */
  @Override
  protected View createItemView(ViewGroup container, final int position) {
    ImageItemView view = new ImageItemView(container.getContext(), null, 0, 6);
    view.setTag(position);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onItemClick(position);
        }
      }
    });
    view.setOnLongClickListener(new unnamed.ItemLongClickListener(0, this));
    return view;
  }
}
