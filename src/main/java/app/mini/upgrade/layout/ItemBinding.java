/*
 * bind builds this from an inflated user-centre layout: it looks up ten child views by id and
 * passes the root twice, as rootLayout and as the dropped bg. The views get their types only from
 * the constructor's parameters, so if a layout change gives an id another view type, bind throws
 * ClassCastException.
 */
package app.mini.upgrade.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.android.zennorio.mini.R;
import com.netease.android.zennorio.mini.view.LeftToRightView;

/**
 * Holds references to the user centre's views (layout mini_user_info_center). Its bg argument is
 * not stored, and rootLayout is the first argument.
 */
public final class ItemBinding {
    public final ConstraintLayout rootLayout;
    public final TextView titleText;
    public final LinearLayout secondRow;
    public final TextView thirdText;
    public final TextView secondValueText;
    public final LinearLayout firstRow;
    public final TextView firstValueText;
    public final LeftToRightView firstItemView;
    public final ImageView iconView;
    public final LeftToRightView secondItemView;
    public final LeftToRightView thirdItemView;


    /**
     * The twelfth argument, bg, is dropped. The firstValueText argument comes after firstRow and before firstItemView.
     */
    public ItemBinding(ConstraintLayout constraintLayout, TextView titleText, LinearLayout secondRow, TextView thirdText, TextView secondValueText, LinearLayout firstRow, TextView firstValueText, LeftToRightView firstItemView, ImageView iconView, LeftToRightView secondItemView, LeftToRightView thirdItemView, ConstraintLayout bg) {
        this.rootLayout = constraintLayout;
        this.titleText = titleText;
        this.secondRow = secondRow;
        this.thirdText = thirdText;
        this.secondValueText = secondValueText;
        this.firstRow = firstRow;
        this.firstValueText = firstValueText;
        this.firstItemView = firstItemView;
        this.iconView = iconView;
        this.secondItemView = secondItemView;
        this.thirdItemView = thirdItemView;
    }

    /** The binding of an inflated mini_user_info_center. */
    public static ItemBinding bind(View view) {
        // Ids map by position: titleText mini_user_info_title, secondRow mini_vip_layout,
        // thirdText mini_vip_title, secondValueText mini_vip_time, firstRow
        // mini_flag_non_vip_layout, firstValueText mini_flag_non_vip_tv, then firstItemView,
        // iconView, secondItemView and thirdItemView from mini_game_info, mini_user_center_icon,
        // mini_user_feedback and mini_user_history.
        return new ItemBinding((ConstraintLayout) view, view.findViewById(R.id.mini_user_info_title),
                view.findViewById(R.id.mini_vip_layout), view.findViewById(R.id.mini_vip_title),
                view.findViewById(R.id.mini_vip_time), view.findViewById(R.id.mini_flag_non_vip_layout),
                view.findViewById(R.id.mini_flag_non_vip_tv), view.findViewById(R.id.mini_game_info),
                view.findViewById(R.id.mini_user_center_icon), view.findViewById(R.id.mini_user_feedback),
                view.findViewById(R.id.mini_user_history), (ConstraintLayout) view);
    }

}
