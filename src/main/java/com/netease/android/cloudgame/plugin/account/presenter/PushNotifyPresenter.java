/*
 * Gives a refreshable list of Announcement items its sort order and its rules for item identity
 * and content equality. It also keeps the presenter registered on the global event bus, but only
 * between onAttach and onDetach.
 */
package com.netease.android.cloudgame.plugin.account.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.netease.android.cloudgame.presenter.RefreshLoadListDataPresenter;

import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import app.game.info.Announcement;
import app.webrtc.camera.ViewUtils;

import java.util.Comparator;
import java.util.Objects;

/**
 * Presenter类负责系统消息列表的获取和刷新。
 */
public final class PushNotifyPresenter extends RefreshLoadListDataPresenter implements
    Comparator<Announcement> {

    // 按id倒序排列
    public int compare(Announcement announcement, Announcement announcement2) {
        // Passing the second item's id first reverses the natural order, so a higher id sorts
        // ahead of a lower one.
        return ViewUtils.toComparable(announcement2.id).compareTo(ViewUtils.toComparable(announcement.id));
    }

    @Override
    public boolean isSameContent(Object obj, Object obj2) {
        // Two items have the same content when their status values match. Two null items also
        // match, since Objects.equals treats two nulls as equal.
        return Objects.equals(obj != null ? Integer.valueOf(((Announcement) obj).status) : null,
            obj2 != null ? Integer.valueOf(((Announcement) obj2).status) : null);
    }

    @Override
    public boolean isSameItem(Object obj, Object obj2) {
        // Identity is the id alone, so an announcement whose status changed is still the same item
        // and only its content differs.
        return ViewUtils.isEqual(obj != null ? ((Announcement) obj).id : null,
            obj2 != null ? ((Announcement) obj2).id : null);
    }

    @Override
    public void onAttach(LifecycleOwner lifecycleOwner) {
        // Registration follows super.onAttach and is undone in onDetach, so each attach must be
        // matched by a detach to leave the bus clean.
        super.onAttach(lifecycleOwner);
        ((DefaultEventBus) EventBuses.globalBus).register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((DefaultEventBus) EventBuses.globalBus).unregister(this);
    }

    protected PushNotifyPresenter() {
        super(null);
    }
}
