package common.kit.core.lifecycle;

import androidx.fragment.app.FragmentManager;

/**
 * Base of the lifecycle watchers that follow a page's fragments (registered with
 * FragmentManager.registerFragmentLifecycleCallbacks); every fragment event does nothing unless a
 * watcher overrides it.
 */
public abstract class LifecycleBase extends FragmentManager.FragmentLifecycleCallbacks {
}
