/*
 * Holds references to the child views of the top toast, whose root is a MiniTopToastView. There is
 * no bind method: the caller passes all 37 views by position to the constructor, which stores each
 * one unchanged.
 */
package app.mini.upgrade.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.android.cloudgame.mini.MiniTopToastView;

public final class TopToastBinding {
    /**
     * Passed as the 29th constructor argument, between title6_2 and bg, not first.
     */
    public final MiniTopToastView rootView;
    public final View line1;
    public final View line2;
    public final ConstraintLayout bg;
    public final TextView type;
    public final ImageView recordVideo0;
    public final ImageView recordMute;
    public final TextView title1;
    public final LinearLayout ll1;
    public final TextView cost;
    public final LinearLayout ll2;
    public final TextView date;
    /**
     * Typed ImageView, while date is a TextView.
     */
    public final ImageView time;
    public final LinearLayout ll2_1;
    public final TextView title2_1;
    public final TextView title2_2;
    /**
     * The only FrameLayout here; recordTime next to it is a TextView.
     */
    public final FrameLayout recordTimeBg;
    public final TextView title5;
    public final ImageView recordVideo0_1;
    public final ImageView recordRecord;
    public final LinearLayout ll4;
    public final TextView title3_1;
    public final ImageView recordVideo0_2;
    public final TextView title4;
    public final LinearLayout ll5;
    public final TextView title6;
    public final TextView title6_2;
    public final LinearLayout ll6;
    public final TextView subTitle1;
    public final LinearLayout ll7;
    public final ImageView recordShare;
    public final TextView title7;
    public final TextView title8;

    public final LinearLayout ll3_1;
    public final TextView recordTime;
    public final TextView title3;
    public final ImageView recordDel;


    /**
     * Parameter order differs from field order, and runs of same-typed parameters such as title2_1
     * and title2_2, or ll5 and ll6, mean two swapped arguments still compile and end up in each
     * other's fields. Every parameter except miniTopToastView is stored under its own name.
     */
    public TopToastBinding(View line1, TextView type, ImageView recordVideo0, View line2, ImageView recordMute, TextView title1, LinearLayout ll1, TextView cost, TextView date,
                           LinearLayout ll2, TextView title2_1, TextView title2_2, ImageView time, LinearLayout ll2_1, TextView title5, TextView recordTime, FrameLayout recordTimeBg,
                           TextView title3, ImageView recordVideo0_1, ImageView recordRecord, LinearLayout ll3_1, TextView title3_1, ImageView recordVideo0_2, TextView title4,
                           ImageView recordDel, LinearLayout ll4, TextView title6, TextView title6_2, MiniTopToastView miniTopToastView, ConstraintLayout bg, LinearLayout ll5,
                           LinearLayout ll6, ImageView recordShare, TextView subTitle1, LinearLayout ll7, TextView title7, TextView title8) {
        this.line1 = line1;
        this.type = type;
        this.recordVideo0 = recordVideo0;
        this.line2 = line2;
        this.recordMute = recordMute;
        this.title1 = title1;
        this.ll1 = ll1;
        this.cost = cost;
        this.date = date;
        this.ll2 = ll2;
        this.title2_1 = title2_1;
        this.title2_2 = title2_2;
        this.time = time;
        this.ll2_1 = ll2_1;
        this.title5 = title5;
        this.recordTime = recordTime;
        this.recordTimeBg = recordTimeBg;
        this.title3 = title3;
        this.recordVideo0_1 = recordVideo0_1;
        this.recordRecord = recordRecord;
        this.ll3_1 = ll3_1;
        this.title3_1 = title3_1;
        this.recordVideo0_2 = recordVideo0_2;
        this.title4 = title4;
        this.recordDel = recordDel;
        this.ll4 = ll4;
        this.title6 = title6;
        this.title6_2 = title6_2;
        this.rootView = miniTopToastView;
        this.bg = bg;
        this.ll5 = ll5;
        this.ll6 = ll6;
        this.recordShare = recordShare;
        this.subTitle1 = subTitle1;
        this.ll7 = ll7;
        this.title7 = title7;
        this.title8 = title8;
    }

}
