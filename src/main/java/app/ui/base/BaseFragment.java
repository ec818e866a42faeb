package app.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A fragment shown by app.base.ui.ContainerActivity, which hands the visible one the first
 * chance at input, back presses, activity results and user interaction. Each hook does nothing
 * and handles nothing unless a subclass overrides it.
 */
public abstract class BaseFragment extends Fragment {

    /** Called once the fragment's view is created. */
    public void onBaseReady() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onBaseReady();
    }

    /** An activity result, passed on before the activity's own handling. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** @return true if back was handled here, so the activity neither pops nor finishes */
    public boolean onBackPressed() {
        return false;
    }

    /** @return true to consume the touch event */
    public boolean onMotionEvent(MotionEvent event) {
        return false;
    }

    /** @return true to consume the key event */
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    /** Called on every user interaction with the activity. */
    public void onBackPressedHandled() {
    }
}
