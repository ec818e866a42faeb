package track.view;

/**
 * 视图事件处理程序接口
 */
public interface ViewEventHandler extends
        ClickEventHandler,// 处理单击事件的接口，用于拦截和处理视图或列表项的单击事件。
        FocusEventHandler {// 处理焦点变化事件的接口，用于拦截和处理视图的焦点变化事件。
}
