package track.view;

import android.content.Context;

import java.util.Map;

/**
 * 可跟踪页面接口
 */
public interface TrackablePage {

    /**
     * 是否忽略根据 UI 跟踪数据
     */
    boolean isIgnored();

    /**
     * 获取跟踪名称
     * @param activity 页面上下文
     * @return 跟踪名称
     */
    String getTrackName(Context activity);

    /**
     * 获取应用程序密钥
     * @return 应用程序密钥
     */
    String getAppKey();

    /**
     * 获取日志标签
     * @return 日志标签
     */
    String getLibTag();

    /**
     * 获取跟踪属性
     * @param activity 页面上下文
     * @return 跟踪属性
     */
    Map<String, Object> getTrackProperties(Context activity);
}
