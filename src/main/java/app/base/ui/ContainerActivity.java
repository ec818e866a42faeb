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

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
        FragmentManager f = this.getSupportFragmentManager();
        // With one fragment or none on the back stack there is nothing to pop, so the activity
        // really finishes.
        if (f.getBackStackEntryCount() <= 1) {
            super.finish();
        } else {
            // Pop the back stack instead of finishing while more fragments are stacked.
            FragmentManager fm = getSupportFragmentManager();
            fm.popBackStack();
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
        FragmentManager f = this.getSupportFragmentManager();
        BaseFragment fragment = findTopFragment();
        // A fragment that handles back stops all further processing, including popping or
        // finishing.
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }

        // Finishing here keeps back from popping the last fragment and leaving an empty container.
        if (f.getBackStackEntryCount() <= 1) {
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

        FragmentManager fragmentManager = this.getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (R.id.base_fragment_layout_id == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        // Tagged with the class name, so two fragments of the same class share one tag.
        transaction.replace(R.id.base_fragment_layout_id, fragment,
                fragment.getClass().getName());
        transaction.addToBackStack(fragment.getTag());
        // the game's fragment arrives while another screen (the queue's) is in front, after the
        // state was saved
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns the first BaseFragment in manager order that is visible, or null when none
     * qualifies.
     */
    public final BaseFragment findTopFragment() {
        List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (!(fragment instanceof BaseFragment)) {
                continue;
            }
            BaseFragment baseFragment = (BaseFragment) fragment;
            if (baseFragment.isVisible()) {
                return baseFragment;
            }
        }
        return null;
    }

}
