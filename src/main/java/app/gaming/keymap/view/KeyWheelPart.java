/*
 * A key that can sit inside a wheel host, be shown or hidden there, and leave it.
 */
package app.gaming.keymap.view;

import android.view.View;

/**
 * 可嵌入到轮盘中的按键组件
 */
public interface KeyWheelPart extends KeyInfo {
    void detachParent();

    View getView();

    void setVisible(boolean visible);

    KeyWheelHost getParentWheel();

    void attachTo(KeyWheelHost parent, boolean visible);
}
