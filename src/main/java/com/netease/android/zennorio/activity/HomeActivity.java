/*
 * Shows the quick-start fragment and, while alive, listens on the global event bus for "real start
 * game" events. Those events swap in a game fragment inside this container instead of starting a
 * new activity. Each lifecycle and result callback first runs the superclass and then forwards to
 * the ActivityHooks that the login service creates in onCreate. The null checks cover callbacks
 * that arrive after onCreate returned early. onCreate registers with the bus, and onDestroy
 * unregisters before the hooks and super are torn down.
 */
package com.netease.android.zennorio.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.android.zennorio.gaming.MobileActivity;

import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;
import enhance.event.Subscribe;
import gaming.session.MobileGameFragment;
import app.gaming.launcher.IntentHolder;
import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.ActivityHooks;
import app.ui.contract.LoginService;
import app.ui.base.BaseFragment;
import app.base.ui.ContainerActivity;
import enhance.quick.QuickFragment;
import common.util.ToastUtils;

public final class HomeActivity extends ContainerActivity {
    /**
     * This stays null until onCreate passes the task-root check, and stays null when the activity
     * finishes early, which is why every forwarder checks it.
     */
    public ActivityHooks activityDelegate;

    /**
     * The intent's component class picks the fragment. MobileActivity becomes a MobileGameFragment
     * carrying the "request" extra, and the ACG activity becomes a fragment built by ARouter from
     * the intent extras. Setting handled marks the event as consumed; any other target returns
     * without touching it.
     */
    @Subscribe("real start game")
    public final void on(IntentHolder event) {
        String mobileName = MobileActivity.class.getName();
        Intent startIntent = event.intent;
        ComponentName component = startIntent.getComponent();
        BaseFragment fragment;
        Intent intent;
        // A null component compares unequal to the class name, so intents without an explicit
        // component fall to the else branch and are ignored there.
        if (mobileName.equals(component != null ? component.getClassName() : null)) {
            event.handled = true;
            intent = event.intent;
            fragment = new MobileGameFragment();
            Bundle args = new Bundle();
            args.putSerializable("request", intent.getSerializableExtra("request"));
            fragment.setArguments(args);
        } else {
            intent = event.intent;
            ComponentName otherComponent = intent.getComponent();
            if (!"com.netease.android.zennorio.plugin.acg.ACGActivity".equals(otherComponent != null ? otherComponent.getClassName() : null)) {
                return;
            }
            event.handled = true;
            Intent acgIntent = event.intent;
            Object target = ARouter.getInstance().build("/acg/ACGFragment").with(acgIntent.getExtras()).navigation();
            // navigation() returns Object, and anything other than a BaseFragment, null included,
            // leaves handled set but shows nothing.
            fragment = (BaseFragment)(target instanceof BaseFragment ? target : null);
            if (fragment == null) {
                return;
            }
        }

        this.showFragment(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher MAIN intent arriving at an activity that is not its task root means the app
        // is already running beneath it, as on a relaunch from the home screen. Finishing returns
        // the user to the existing task instead of stacking a second copy.
        if (!this.isTaskRoot()) {
            Intent intent = this.getIntent();
            if (intent.hasCategory("android.intent.category.LAUNCHER")) {
                if ("android.intent.action.MAIN".equals(intent.getAction())) {
                    this.finish();
                    return;
                }
            }
        }
        ToastUtils.setImmersive(this);
        // On API 28 and later, this lets the window draw into the display cutout along the short
        // edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // The hooks are created before the first fragment is shown and before the bus
        // registration; every lifecycle forwarder below reads this field.
        activityDelegate = ServiceRegistry.INSTANCE.getService(LoginService.class).createHooks(this);
        showFragment(new QuickFragment());
        ((DefaultEventBus) EventBuses.globalBus).register(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityHooks hooks = activityDelegate;
        if (hooks != null) {
            hooks.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        return;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ActivityHooks hooks = this.activityDelegate;
        if (hooks != null) {
            hooks.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityHooks hooks = this.activityDelegate;
        if (hooks != null) {
            hooks.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        // super runs first, so the hooks see the back press only after the activity's own
        // handling.
        super.onBackPressed();
        ActivityHooks hooks = this.activityDelegate;
        if (hooks != null) {
            hooks.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityHooks hooks = this.activityDelegate;
        if (hooks != null) {
            hooks.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        ((DefaultEventBus) EventBuses.globalBus).unregister(this);
        ActivityHooks hooks = this.activityDelegate;
        if (hooks != null) {
            hooks.onDestroy();
        }
        // super.onDestroy runs last, after the hooks, which is the reverse of the order in the
        // other callbacks.
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityHooks hooks = this.activityDelegate;
        if (hooks != null) {
            hooks.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityHooks hooks = this.activityDelegate;
        if (hooks != null) {
            hooks.onPause();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        ActivityHooks hooks = this.activityDelegate;
        if (hooks != null) {
            hooks.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ActivityHooks hooks = this.activityDelegate;
        if (hooks != null) {
            hooks.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        ActivityHooks hooks = this.activityDelegate;
        if (hooks != null) {
            hooks.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        ActivityHooks hooks = this.activityDelegate;
        if (hooks != null) {
            hooks.onStop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ActivityHooks hooks = this.activityDelegate;
        if (hooks != null) {
            hooks.onWindowFocusChanged(hasFocus);
        }

    }
}
