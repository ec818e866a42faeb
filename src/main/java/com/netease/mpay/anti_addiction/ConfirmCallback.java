package com.netease.mpay.anti_addiction;

/**
 * 当防沉迷校验返回需要二次确认的状态时，会调用此接口，以获取用户的选择
 */
public interface ConfirmCallback {

    /**
     * 二次校验回调
     *
     * @param realname true如果玩家选择立即实名认证
     * @param play     true如果玩家选择试玩模式
     * @param message  对应的错误提示文案
     * @return true继续二次校验
     */
    boolean onConfirm(boolean realname, boolean play, String message);
}
