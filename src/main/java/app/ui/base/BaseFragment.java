/*
 * Base for pages in ContainerActivity. It records the activity on attach and calls onBaseReady
 * after the view exists. It offers default-false input hooks the activity polls before acting
 * itself. A subclass overrides only the hooks it needs.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A page shown by ContainerActivity. The activity hands the visible page its input first (touch,
 * keys, back) and passes activity results on to it; each hook answers whether the page used the
 * event, and by default it does not.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The activity the page is attached to, set on attach.
     */
    public Activity baseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching with a context that is not an Activity leaves baseActivity as it was, null on
        // a first attach.
        if (context instanceof Activity) {
            baseActivity = (Activity) context;
        }
    }

    /**
     * Runs once the page's view exists.
     */
    public void onBaseReady() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass step, each time a view is created, so a page whose view is
        // rebuilt gets onBaseReady again.
        onBaseReady();
    }

    /**
     * Returning false lets the activity handle the touch itself.
     */
    public boolean onMotionEvent(MotionEvent event) {
        return false;
    }

    /**
     * Returning false lets the activity handle the key itself.
     */
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * True when the page used the back press, so the activity neither pops nor finishes.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Told of every user interaction with the activity.
     */
    public void onBackPressedHandled() {
    }

    /**
     * Empty by default; a page that started an activity for a result overrides this to read it.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
