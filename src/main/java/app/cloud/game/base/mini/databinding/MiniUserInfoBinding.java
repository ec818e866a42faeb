/*
 * Looks up, once, every view of the mini_user_info layout that the user-info screen works with,
 * and keeps each as a final field. inflate() is the only way to get a binding: it inflates the
 * layout into the given parent and passes the result to the private constructor, which fills each
 * field with findViewById. The fields are plain references with no state of their own, so what
 * they show is set entirely by whoever holds the binding.
 */
package app.cloud.game.base.mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.android.cloudgame.mini.MiniTopToastView;
import com.netease.android.zennorio.mini.R;

/**
 * The views of layout mini_user_info, as UserInfoView binds them: the login button, the account
 * summary (account, VIP flags, free, unpaid and paid time), the actions (start, play time, log
 * out), the announcement entry with its unread dot, the upgrade check and version, the lite-video
 * notice and the top toast.
 */
public final class MiniUserInfoBinding {
    /**
     * Because inflate() attaches the layout to the parent, this is the parent that was passed in,
     * not the layout's own top view, and every lookup below searches the parent's whole tree.
     */
    public final View root;
    public final ImageView miniBg;
    public final TextView miniGoLogin;
    public final LinearLayout miniUserInfoLayout;
    public final LinearLayout miniUserInfoAccountLayout;
    public final ImageView miniIconVip;
    public final TextView miniAccount;
    public final View miniUserinfo;
    public final LinearLayout miniFlagVipLayout;
    public final TextView miniFlagVipTv;
    public final TextView miniFlagVipExpire;
    public final LinearLayout miniFlagNonVipLayout;
    public final TextView miniFlagNonVipTv;
    public final LinearLayout miniFreeTimeLayout;
    public final TextView miniFreeTimeText;
    public final TextView miniFreeTime;
    /**
     * The help, action, announcement and close entries are held only as View, which is all a click
     * listener or a visibility change needs, so their widget type in the layout does not matter
     * here.
     */
    public final View miniFreeTimeHelp;
    public final LinearLayout miniNoPayFreeTimeLayout;
    public final TextView miniNoPayFreeTimeText;
    public final TextView miniNoPayFreeTime;
    public final View miniNoPayFreeTimeHelp;
    public final LinearLayout miniVipLayout;
    public final TextView miniVipTitle;
    public final TextView miniVipTime;
    public final LinearLayout miniUserActionLayout;
    public final View miniStartGame;
    public final View miniGetPlayTime;
    public final View miniLogout;
    public final View miniAnno;
    /**
     * The unread dot has a field of its own, separate from the announcement entry, so its
     * visibility can change without touching the entry.
     */
    public final View miniAnnoRed;
    public final View miniCheckUpgrade;
    public final TextView miniVersion;
    public final LinearLayout miniLiteVideoLayout;
    public final TextView miniLiteVideoText;
    public final View miniLiteVideoClose;
    public final MiniTopToastView miniTopToastView;

    /**
     * Each field gets whatever findViewById returns for its id: null when the tree has no such id,
     * or a ClassCastException here when the view found is not the field's type (TextView,
     * ImageView, LinearLayout or MiniTopToastView).
     */
    private MiniUserInfoBinding(View root) {
        this.root = root;
        miniBg = root.findViewById(R.id.mini_bg);
        miniGoLogin = root.findViewById(R.id.mini_go_login);
        miniUserInfoLayout = root.findViewById(R.id.mini_user_info_layout);
        miniUserInfoAccountLayout = root.findViewById(R.id.mini_user_info_account_layout);
        miniIconVip = root.findViewById(R.id.mini_icon_vip);
        miniAccount = root.findViewById(R.id.mini_account);
        miniUserinfo = root.findViewById(R.id.mini_userinfo);
        miniFlagVipLayout = root.findViewById(R.id.mini_flag_vip_layout);
        miniFlagVipTv = root.findViewById(R.id.mini_flag_vip_tv);
        miniFlagVipExpire = root.findViewById(R.id.mini_flag_vip_expire);
        miniFlagNonVipLayout = root.findViewById(R.id.mini_flag_non_vip_layout);
        miniFlagNonVipTv = root.findViewById(R.id.mini_flag_non_vip_tv);
        miniFreeTimeLayout = root.findViewById(R.id.mini_free_time_layout);
        miniFreeTimeText = root.findViewById(R.id.mini_free_time_text);
        miniFreeTime = root.findViewById(R.id.mini_free_time);
        miniFreeTimeHelp = root.findViewById(R.id.mini_free_time_help);
        miniNoPayFreeTimeLayout = root.findViewById(R.id.mini_no_pay_free_time_layout);
        miniNoPayFreeTimeText = root.findViewById(R.id.mini_no_pay_free_time_text);
        miniNoPayFreeTime = root.findViewById(R.id.mini_no_pay_free_time);
        miniNoPayFreeTimeHelp = root.findViewById(R.id.mini_no_pay_free_time_help);
        miniVipLayout = root.findViewById(R.id.mini_vip_layout);
        miniVipTitle = root.findViewById(R.id.mini_vip_title);
        miniVipTime = root.findViewById(R.id.mini_vip_time);
        miniUserActionLayout = root.findViewById(R.id.mini_user_action_layout);
        miniStartGame = root.findViewById(R.id.mini_start_game);
        miniGetPlayTime = root.findViewById(R.id.mini_get_play_time);
        miniLogout = root.findViewById(R.id.mini_logout);
        miniAnno = root.findViewById(R.id.mini_anno);
        miniAnnoRed = root.findViewById(R.id.mini_anno_red);
        miniCheckUpgrade = root.findViewById(R.id.mini_check_upgrade);
        miniVersion = root.findViewById(R.id.mini_version);
        miniLiteVideoLayout = root.findViewById(R.id.mini_lite_video_layout);
        miniLiteVideoText = root.findViewById(R.id.mini_lite_video_text);
        miniLiteVideoClose = root.findViewById(R.id.mini_lite_video_close);
        miniTopToastView = root.findViewById(R.id.mini_top_toast_view);
    }

    /** Inflates mini_user_info into the parent. */
    public static MiniUserInfoBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot true, the inflated views are added to parent at once and take their
        // layout parameters from it, and inflate returns the parent itself, which the binding then
        // wraps.
        return new MiniUserInfoBinding(inflater.inflate(R.layout.mini_user_info, parent, true));
    }
}
