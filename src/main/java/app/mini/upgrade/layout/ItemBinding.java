package app.mini.upgrade.layout;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.android.zennorio.mini.view.LeftToRightView;

/**
 * Holds references to the item row views. Its bg argument is not stored, and rootView is the first
 * argument.
 */
public final class ItemBinding {
    public final ConstraintLayout rootView;
    public final TextView content;
    public final LinearLayout ll2;
    public final TextView title2_1;
    public final TextView title2_2;
    public final LinearLayout ll3;
    public final LeftToRightView ltr;
    public final ImageView recordVideo0_0;
    public final LeftToRightView ltr2;
    public final LeftToRightView ltr3;
    public final TextView title;


    /**
     * The twelfth argument, bg, is dropped. The title argument comes after ll3 and before ltr.
     */
    public ItemBinding(ConstraintLayout constraintLayout, TextView content, LinearLayout ll2, TextView title2_1, TextView title2_2, LinearLayout ll3, TextView title, LeftToRightView ltr, ImageView recordVideo0_0, LeftToRightView ltr2, LeftToRightView ltr3, ConstraintLayout bg) {
        this.rootView = constraintLayout;
        this.content = content;
        this.ll2 = ll2;
        this.title2_1 = title2_1;
        this.title2_2 = title2_2;
        this.ll3 = ll3;
        this.title = title;
        this.ltr = ltr;
        this.recordVideo0_0 = recordVideo0_0;
        this.ltr2 = ltr2;
        this.ltr3 = ltr3;
    }

}
