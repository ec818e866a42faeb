/*
 * Callback that receives each tracked click's page name, button name and the attribute map
 * recorded with it.
 */
package analytics.event;

import java.util.Map;

/**
 * Told of every tracked click after it was recorded (EventTracker.clickListener).
 */
public interface ClickListener {
    void onViewClicked(String pageName, String buttonName, Map<String, Object> eventAttr);
}
