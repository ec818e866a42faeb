package app.gaming.keymap.view;

import android.view.View;

import app.input.mapping.KeyMappingView;

/**
 * 将点击事件传递给监听器
 */
public final class ViewClickAdapter implements View.OnClickListener {
    /**
     * 点击事件将发送给listener处理
     */
    public final HalfScreenHost listener;

    public ViewClickAdapter(HalfScreenHost listener) {
        this.listener = listener;
    }

    /**
     * The listener must be a KeyMappingView; another HalfScreenHost throws ClassCastException
     * here.
     */
    @Override
    public final void onClick(View v) {
        ((KeyMappingView) listener).notifyViewSelected(v);
    }
}
