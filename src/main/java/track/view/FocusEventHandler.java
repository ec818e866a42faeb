/*
 * Declares a focus-change interception hook and a forwarder that wraps an existing focus listener,
 * calling that delegate only when the handler is absent or declines to intercept.
 */
package track.view;

import android.view.View;

/**
 * 焦点事件处理程序
 */
public interface FocusEventHandler {

    /**
     * 拦截焦点变化事件
     * @param onFocusChangeListener 侦听器
     * @param v 目标视图
     * @param hasFocus 是否具有焦点
     * @return 是否拦截事件
     */
    boolean interceptFocusChange(FocusForwarder onFocusChangeListener, View v, boolean hasFocus);

    /**
     * 焦点变化转发器
     */
    class FocusForwarder implements View.OnFocusChangeListener {

        public FocusEventHandler handler;
        public View.OnFocusChangeListener delegate;// 传递焦点变化事件的实现类

        public FocusForwarder(View.OnFocusChangeListener delegate, FocusEventHandler handler) {
            this.handler = handler;
            this.delegate = delegate;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // A true from the handler skips the delegate; with a null delegate the forwarder only
            // informs the handler.
            boolean shouldIntercept = handler != null && handler.interceptFocusChange(this, v, hasFocus);
            if (!shouldIntercept && delegate != null) {
                delegate.onFocusChange(v, hasFocus);
            }
        }
    }

}
