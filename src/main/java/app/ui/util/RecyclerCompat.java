/*
 * Probes once, at class load, whether RecyclerView, its getChildAdapterPosition method and
 * ViewPager exist, and records the answers in static flags that callers read before touching those
 * classes. initViewPagerFields later uses reflection to open ViewPager's private item list and the
 * position and object fields of each item. It sets viewPagerFieldsReady only after all three are
 * found.
 */
package app.ui.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class RecyclerCompat {

    public static boolean hasRecyclerView = true;
    public static boolean hasRecyclerGetPosition = true;
    public static boolean hasViewPager = true;

    static {
        try {
            Class clazz = Class.forName("androidx.recyclerview.widget.RecyclerView");
            clazz.getDeclaredMethod("getChildAdapterPosition", View.class);

        } catch (ClassNotFoundException e) {
            // A missing class means the method can't exist either, so both flags drop.
            hasRecyclerView = false;
            hasRecyclerGetPosition = false;
        } catch (NoSuchMethodException e) {
            hasRecyclerGetPosition = false;
        }
        try {
            viewPagerClass = Class.forName("androidx.viewpager.widget.ViewPager");

        } catch (ClassNotFoundException ignore) {
            hasViewPager = false;
            viewPagerClass = null;
        }
    }


    public static boolean isRecyclerView(Object view) {
        // The flag is tested first, so instanceof runs only when the class was found.
        return hasRecyclerView && view instanceof RecyclerView;
    }

    public static Field itemsField;
    public static Field itemObjectField;
    public static Field itemPositionField;
    public static boolean viewPagerFieldsReady;
    public static Class viewPagerClass;

    public static void initViewPagerFields() {
        if (viewPagerClass == null) {
            try {
                viewPagerClass = Class.forName("androidx.viewpager.widget.ViewPager");
            } catch (ClassNotFoundException ignore) {
            }
        }
        // Any lookup failure leaves the ready flag false, so the next call tries again; fields
        // assigned before the failure stay set.
        if (!viewPagerFieldsReady && viewPagerClass != null) {
            try {
                itemsField = viewPagerClass.getDeclaredField("mItems");
                itemsField.setAccessible(true);
                // The item-info type is looked up by the nested class name ViewPager$e as it
                // stands.
                Class viewPagerItemInfoClass = Class.forName("androidx.viewpager.widget.ViewPager$e");
                itemObjectField = viewPagerItemInfoClass.getDeclaredField("object");
                itemPositionField = viewPagerItemInfoClass.getDeclaredField("position");
                itemObjectField.setAccessible(true);
                itemPositionField.setAccessible(true);
                viewPagerFieldsReady = true;
            } catch (Exception ignore) {
            }
        }
    }
}
