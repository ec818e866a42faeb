/*
 * Inflates the game confirm dialog's layout and looks up each of its views once, so the dialog
 * reads them from final fields instead of calling findViewById again. Only inflate builds an
 * instance, because the constructor is private.
 */
package com.netease.android.cloudgame.gaming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.android.cloudgame.gaming.R;

/** The views of gaming_dialog_game_confirm, the game's confirm dialog. */
public final class GamingDialogGameConfirmBinding {
    public final View root;
    public final View vTopStatus;
    public final View vCoverParent;
    public final ImageView ivCover;
    public final View gamePcTag;
    public final TextView tvTitle;
    public final TextView tvStatus;
    public final View ivCloudCoin;
    public final TextView tvFreeTime;
    public final View ivFreeTag;
    public final TextView tvLimitDetail;
    public final TextView tvFreeAfter;
    public final TextView tvConfirmTip;
    public final TextView tvStartGameTips;
    public final CheckBox cbNotRemind;
    public final View btnEnterGame;

    private GamingDialogGameConfirmBinding(View root) {
        this.root = root;
        // findViewById gives null for an id the layout lacks, so a field is null if the layout
        // drops that view.
        vTopStatus = root.findViewById(R.id.v_top_status);
        vCoverParent = root.findViewById(R.id.v_cover_parent);
        ivCover = root.findViewById(R.id.iv_cover);
        gamePcTag = root.findViewById(R.id.game_pc_tag);
        tvTitle = root.findViewById(R.id.tv_title);
        tvStatus = root.findViewById(R.id.tv_status);
        ivCloudCoin = root.findViewById(R.id.iv_cloud_coin);
        tvFreeTime = root.findViewById(R.id.tv_free_time);
        ivFreeTag = root.findViewById(R.id.iv_free_tag);
        tvLimitDetail = root.findViewById(R.id.tv_limit_detail);
        tvFreeAfter = root.findViewById(R.id.tv_free_after);
        tvConfirmTip = root.findViewById(R.id.tv_confirm_tip);
        tvStartGameTips = root.findViewById(R.id.tv_start_game_tips);
        cbNotRemind = root.findViewById(R.id.cb_not_remind);
        btnEnterGame = root.findViewById(R.id.btn_enter_game);
    }

    public View getRoot() {
        return root;
    }

    public static GamingDialogGameConfirmBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false the root comes back unattached, and its layout_
        // attributes are not applied until something adds it to a parent.
        return new GamingDialogGameConfirmBinding(inflater.inflate(R.layout.gaming_dialog_game_confirm, null, false));
    }
}
