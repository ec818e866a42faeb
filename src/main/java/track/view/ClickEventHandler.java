/*
 * Declares interception hooks for view clicks and list-item clicks, plus two forwarders that wrap
 * an existing listener. Each forwarder first asks its handler whether to intercept. Only when the
 * handler is null or returns false does the original delegate get the event, so a handler
 * returning true swallows the click.
 */
package track.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 单击事件处理程序接口
 *
 * 这个接口及其内部类的作用是实现对视图单击事件的拦截和处理。当视图或列表项被点击时，这些事件处理程序可以拦截事件并执行自定义操作。
 */
public interface ClickEventHandler {

    /**
     * 拦截单击事件
     * @param onClickListener 监听器
     * @param view 视图
     * @return 是否拦截事件
     */
    boolean interceptClick(ClickForwarder onClickListener, View view);

    /**
     * 拦截项目单击事件
     * @param onItemClickListener 项目单击侦听器
     * @param parent 父元素
     * @param view 视图
     * @param position 位置
     * @return 是否拦截事件
     */
    boolean interceptItemClick(ItemClickForwarder onItemClickListener, AdapterView<?> parent, View view, int position);

    /**
     * 点击事件转发器<br/>
     * @see View.OnClickListener
     */
    class ClickForwarder implements View.OnClickListener {

        /**
         * May be null, in which case every event goes straight to the delegate.
         */
        public ClickEventHandler handler;
        /**
         * May be null; ViewEventHooker builds a forwarder with no delegate for an EditText lacking
         * a click listener, and then onClick only notifies the handler.
         */
        public View.OnClickListener delegate;

        public ClickForwarder(View.OnClickListener delegate, ClickEventHandler handler) {
            this.delegate = delegate;
            this.handler = handler;
        }

        @Override
        public void onClick(View v) {
            // The handler receives this forwarder itself, so it can reach the wrapped delegate
            // through the public field.
            boolean shouldIntercept = handler != null && handler.interceptClick(this, v);
            if (!shouldIntercept && delegate != null) {
                delegate.onClick(v);
            }
        }
    }

    /**
     * 项目单击事件转发器<br/>
     * @see android.widget.AdapterView.OnItemClickListener
     */
    class ItemClickForwarder implements android.widget.AdapterView.OnItemClickListener {

        public android.widget.AdapterView.OnItemClickListener delegate;
        public ClickEventHandler handler;

        public ItemClickForwarder(android.widget.AdapterView.OnItemClickListener delegate, ClickEventHandler handler) {
            this.delegate = delegate;
            this.handler = handler;
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            // The handler gets position but not id; the delegate still receives both.
            boolean shouldIntercept = handler != null && handler.interceptItemClick(this, parent, view, position);
            if (!shouldIntercept && delegate != null) {
                delegate.onItemClick(parent, view, position, id);
            }
        }
    }
}
