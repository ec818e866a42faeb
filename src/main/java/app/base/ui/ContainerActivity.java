package app.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.ui.base.BaseFragment;

import com.netease.android.cloudgame.plugin.R;

import java.util.List;

import q.k.a.h;
import q.k.a.i;

/**
 * An activity that shows {@link BaseFragment}s in a single container
 * and forwards input and lifecycle events to the visible one.
 */
public class ContainerActivity extends BaseActionBarActivity {

    public BaseFragment topFragment;

    /**
     * Gives the top fragment the first chance at a touch event; returning true consumes it so the
     * window never sees it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        BaseFragment fragment = findTopFragment();
        if (fragment != null && fragment.onMotionEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Same rule as touch: a key event the top fragment handles is not passed on to the activity.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        BaseFragment fragment = findTopFragment();
        if (fragment != null && fragment.onKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        h f = this.getSupportFragmentManager();
        // With one fragment or none on the back stack there is nothing to pop, so the activity
        // really finishes.
        if (f.c() <= 1) {
            super.finish();
        } else {
            // Pop the back stack instead of finishing while more fragments are stacked.
            h fm = getSupportFragmentManager();
            ((i) fm).U(((i) fm).new j(null, -1, 0), false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The top fragment sees the result before the default handling runs; with no visible
        // BaseFragment only the default runs.
        BaseFragment fragment = findTopFragment();
        if (fragment != null) {
            fragment.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        h f = this.getSupportFragmentManager();
        BaseFragment fragment = findTopFragment();
        // A fragment that handles back stops all further processing, including popping or
        // finishing.
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }

        // Finishing here keeps back from popping the last fragment and leaving an empty container.
        if (f.c() <= 1) {
            super.finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        // The container id is fixed so showFragment can always target this layout.
        frameLayout.setId(R.id.base_fragment_layout_id);
        setContentView(frameLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onUserInteraction() {
        BaseFragment fragment = findTopFragment();
        if (fragment != null) {
            fragment.onBackPressedHandled();
        }
        super.onUserInteraction();
    }

    /** Show a fragment in the container and add it to the back stack. */
    public final void showFragment(BaseFragment fragment) {
        // Fragments that are not a ContainerHost are still shown but leave topFragment unchanged.
        if (fragment instanceof ContainerHost) {
            // Only save the ContainerHost as top fragment.
            topFragment = fragment;
        }

        i fragmentManager = (i) this.getSupportFragmentManager();

        q.k.a.a transaction = new q.k.a.a(fragmentManager);
        if (R.id.base_fragment_layout_id == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        // Tagged with the class name, so two fragments of the same class share one tag.
        transaction.j(R.id.base_fragment_layout_id, fragment,
                fragment.getClass().getName(), 2);
        transaction.c(fragment.E);
        transaction.d();
    }

    /**
     * Returns the first BaseFragment in manager order for which z() is true, or null when none
     * qualifies.
     */
    public final BaseFragment findTopFragment() {
        List<Fragment> fragments = this.getSupportFragmentManager().e();
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (!(fragment instanceof BaseFragment)) {
                continue;
            }
            BaseFragment baseFragment = (BaseFragment) fragment;
            if (baseFragment.z()) {
                return baseFragment;
            }
        }
        return null;
    }

}
