package app.image.viewer;

import com.netease.android.zennorio.plugin.export.data.ImageInfo;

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
    items.clear();
    items.addAll(list);
  }
}
