package app.gaming.keymap.view;

/**
 * 支持显示键位备注开关的键视图
 */
public interface DisplayToggleListener {
    /**
     * 当键位备注显示开关变化时回调，子类应在此方法中更新自身显示状态
     */
    void setDisplayEnabled(boolean enabled);
}
