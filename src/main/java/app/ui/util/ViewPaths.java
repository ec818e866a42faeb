/*
 * Builds a text path that names a view by its place in the hierarchy, such as
 * "/FrameLayout[0]/LinearLayout[1]/TextView[0]#title". getViewPath walks from the view up through
 * its ViewGroup parents and picks an index at each level by container kind: adapter position for
 * AdapterView and RecyclerView, and group and child for ExpandableListView. A ViewPager gives the
 * current page, and any other container uses indexAmongSameType. getViewId supplies resource entry
 * names, and a shared LRU cache holds class canonical names for the sibling count.
 */
package app.ui.util;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ViewPaths {

    /**
     * Shared by every caller; it holds up to 255 classes, and a miss runs create to compute the
     * name.
     */
    public static final CanonicalNameCache canonicalNameCache = new CanonicalNameCache(255);

    public static int getRecyclerPosition(View view, ViewGroup parent) {
        // Any other parent, or a build without RecyclerView, gives -1.
        if (RecyclerCompat.isRecyclerView(parent)) {
            RecyclerView rv = (RecyclerView) parent;
            if (RecyclerCompat.hasRecyclerGetPosition) {
                return rv.getChildAdapterPosition(view);
            } else {
                return rv.getChildAdapterPosition(view);
            }
        } else {
            return -1;
        }
    }

    /**
     * 获取 view 在父容器同类型子 view 中的下标；view 有资源 id 时返回 0，找不到返回 -1
     */
    public static int indexAmongSameType(ViewGroup parent, View view) {
        if (null == parent) {
            return -1;
        }

        String id = getViewId(view);

        // A view with a resource id gets 0 without scanning siblings; its path segment then
        // carries "#id".
        if (!TextUtils.isEmpty(id)) {
            return 0;
        }

        int index = 0;
        // A null canonical name, as for anonymous classes, matches no child, so the result is -1.
        String parentType = canonicalNameCache.get(view.getClass());

        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);


            boolean sameClass = false;
            Class<?> childCls = child.getClass();
            // A child counts when its class or any superclass has the view's canonical name. For
            // children Button, ImageView and TextView, with the view being the TextView, Button
            // counts as 0 because it extends TextView, and the view gets 1. The walk stops at a
            // class with no canonical name or at Object.
            while (childCls != null && childCls.getCanonicalName() != null) {
                String childClsName = childCls.getCanonicalName();
                if (childClsName.equals(parentType)) {
                    sameClass = true;
                    break;
                }
                if (childCls.equals(Object.class)) {
                    break;
                }
                childCls = childCls.getSuperclass();
            }
            if (sameClass) {
                String childId = getViewId(child);
                if (null != id && !id.equals(childId)) {
                    continue;
                }

                // Only same-type siblings before the view raise index; a view not found among the
                // children gives -1.
                if (child == view) {
                    return index;
                }

                index++;
            }
        }

        return -1;
    }


    public static String getViewPath(View self) {

        if (self == null) {
            return "";
        }
        StringBuilder pureSB = new StringBuilder();
        ViewParent parent = self.getParent();
        // Each round handles self inside parentViewGroup, then moves one level up. The loop ends
        // at a parent that is not a ViewGroup, such as the view root.
        while (parent instanceof ViewGroup) {
            ViewGroup parentViewGroup = (ViewGroup) parent;
            StringBuilder sb = new StringBuilder();

            String index;
            if (parentViewGroup instanceof AdapterView) {
                // getPositionForView gives -1 when the view is not one of the list's items.
                int position = ((AdapterView) parentViewGroup).getPositionForView(self);
                if (parentViewGroup instanceof ExpandableListView) {
                    ExpandableListView expandableListView = (ExpandableListView) parentViewGroup;
                    long pos = expandableListView.getExpandableListPosition(position);

                    String exListIndicator;
                    int packedPositionType = ExpandableListView.getPackedPositionType(pos);
                    // A packed position that is not of null type is a group or child row; the rest
                    // are headers or footers.
                    if (packedPositionType != ExpandableListView.PACKED_POSITION_TYPE_NULL) {
                        int childIndex = ExpandableListView.getPackedPositionChild(pos);
                        int groupIndex = ExpandableListView.getPackedPositionGroup(pos);
                        if (childIndex != -1) {
                            exListIndicator = String.format("[group:%d,child:%d]", groupIndex, childIndex);
                        } else {
                            exListIndicator = String.format("[group:%d]", groupIndex);
                        }

                    } else {
                        if (position < expandableListView.getHeaderViewsCount()) {
                            exListIndicator = String.format("[header:%d]", position);
                        } else {
                            // Footers are counted from the first footer. With 10 items, 2 footers
                            // and position 9, the index is 9 - (10 - 2) = 1, giving "[footer:1]".
                            exListIndicator = String.format("[footer:%d]", position - (expandableListView.getCount() - expandableListView.getFooterViewsCount()));
                        }
                    }
                    String.format("ExpandableListViewItem: @index = %d, @exListIndicator = %s", position, exListIndicator);
                    index = exListIndicator;
                } else {
                    index = "[" + position + "]";
                }
            } else {
                if (RecyclerCompat.isRecyclerView(parentViewGroup)) {
                    int position = getRecyclerPosition(self, parentViewGroup);
                    index = "[" + position + "]";
                } else {
                    // The flag guards the ViewPager type check in builds without ViewPager.
                    boolean hasViewPager = RecyclerCompat.hasViewPager && parentViewGroup instanceof ViewPager;
                    if (hasViewPager) {
                        ViewPager viewPager = ((ViewPager) parentViewGroup);
                        int position = -1;
                        try {
                            if (!RecyclerCompat.viewPagerFieldsReady) {
                                RecyclerCompat.initViewPagerFields();
                            }
                            if (RecyclerCompat.viewPagerFieldsReady) {
                                List objectList = (List) RecyclerCompat.itemsField.get(viewPager);
                                // Only the item for the current page is tried: its info must carry
                                // getCurrentItem's position and an object the adapter says self
                                // came from.
                                int pagerPosition = viewPager.getCurrentItem();
                                int count = objectList == null ? 0 : objectList.size();
                                for (int i = 0; i < count; i++) {
                                    final Object info = objectList.get(i);
                                    final int infoPosition = (int) RecyclerCompat.itemPositionField.get(info);
                                    if (infoPosition == pagerPosition) {
                                        final Object infoObj = RecyclerCompat.itemObjectField.get(info);
                                        final PagerAdapter adapter = viewPager.getAdapter();
                                        final boolean isViewFromObject = adapter != null && adapter.isViewFromObject(self, infoObj);
                                        if (isViewFromObject) {
                                            position = pagerPosition;
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        if (position == -1) { // 无法获取准确坐标则，获取view 同类型坐标
                            position = indexAmongSameType(viewPager, self);
                        }
                        // A view still not found prints here as "[-1]", while the branch below
                        // prints "[-]".
                        index = "[" + (position) + "]";
                    } else {
                        int i = indexAmongSameType(parentViewGroup, self);
                        // A view not found among same-type siblings is written as "[-]".
                        index = "[" + (i == -1 ? "-" : String.valueOf(i)) + "]";
                    }
                }
            }
            sb.append("/").append(self.getClass().getSimpleName()).append(index);
            String id = getViewId(self);
            if (id != null) {
                sb.append("#").append(id);
            }

            // Each segment is prepended, so the finished path reads from the top ancestor down to
            // the starting view.
            pureSB.insert(0, sb.toString());
            // The content view's own segment is kept before stopping, so paths begin at it and
            // leave out the window decor above.
            if (self.getId() == android.R.id.content) {
                break;
            }
            parent = parentViewGroup.getParent();
            self = parentViewGroup;
        }
        return pureSB.toString();
    }

    public static String getViewId(View self) {
        String id;
        // Views without an id give null, so no "#" part is added. An id that is set but not present
        // in resources also gives null.
        if (View.NO_ID == self.getId()) {
            id = null;
        } else {
            try {
                id = self.getResources().getResourceEntryName(self.getId());
            } catch (Resources.NotFoundException e) {
                id = null;
            }
        }
        return id;
    }

    /**
     * Keys are view classes, and each value is computed once by create until the entry is evicted.
     */
    public static class CanonicalNameCache extends LruCache<Class<? extends View>, String> {
        public CanonicalNameCache(int maxSize) {
            super(maxSize);
        }

        @Override
        public String create(Class<? extends View> key) {
            // getCanonicalName returns null for anonymous and local classes; LruCache then stores
            // nothing and get returns null.
            return key.getCanonicalName();
        }
    }
}
