/*
 * Runs the feedback flow inside one fragment container: it opens on the create form, the form's
 * submit action shows the history list, and an entry can be shown in detail, whose new-entry
 * action clears the stack and returns to the form. onCreate inflates the layout and builds the
 * shared back, history and create listeners that the fragments receive, so the static show helpers
 * must run only after onCreate has set them. The back stack count decides whether back pops a
 * fragment or finishes the activity, and a touch outside a focused text field hides the keyboard.
 */
package com.netease.android.zennorio.gaming.faq;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.ui.BaseActionBarActivity;
import app.gaming.ui.binding.SimpleRootBinding;
import gaming.faq.feedback.FaqDetailFragment;

import com.netease.android.zennorio.gaming.data.FeedbacksResponse;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.android.cloudgame.gaming.faq.CreateFaqFragment;
import com.netease.android.cloudgame.gaming.faq.FaqHistoryFragment;

import common.util.ToastUtils;

public class FaqActivity extends BaseActionBarActivity {
    /**
     * These stay null until onCreate assigns them; fragments get the references themselves, so
     * reassigning a field later does not reach fragments already created.
     */
    public View.OnClickListener backClickListener;
    public SimpleRootBinding binding = null;
    public View.OnClickListener createClickListener;
    public View.OnClickListener historyClickListener;
    public HistoryListener historyListener;

    public interface HistoryListener {
    }

    /** The history page's item clicks: they open the item's detail in this activity. */
    public static final class FaqItemClickHandler implements HistoryListener {
        public final FaqActivity activity;

        public FaqItemClickHandler(FaqActivity activity) {
            this.activity = activity;
        }
    }

    public static void showHistory(FaqActivity activity) {
        FaqHistoryFragment fragment = new FaqHistoryFragment();
        // The list's item click listener is the back listener, so it calls onBackPressed; the
        // separate activityListener carries the history handler.
        fragment.itemClickListener = activity.backClickListener;
        fragment.activityListener = activity.historyListener;
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction supportFragmentManager2 = supportFragmentManager.beginTransaction();
        // add rather than replace keeps the previous fragment in the container under this one, and
        // addToBackStack lets back remove just this layer.
        supportFragmentManager2.add(com.netease.android.zennorio.gaming.R.id.fragment_container, fragment);
        supportFragmentManager2.addToBackStack(fragment.toString());
        supportFragmentManager2.commit();
    }

    public static void showDetail(FaqActivity activity, FeedbacksResponse.Item item) {
        FaqDetailFragment faqDetailFragment = new FaqDetailFragment();
        Bundle bundle = new Bundle();
        // The key FAQ_DETAIL carries the entry to the detail fragment, which is why Item must stay
        // Serializable.
        bundle.putSerializable("FAQ_DETAIL", item);
        faqDetailFragment.setArguments(bundle);
        faqDetailFragment.backClickListener = activity.backClickListener;
        faqDetailFragment.newFaqClickListener = activity.createClickListener;
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction supportFragmentManager2 = supportFragmentManager.beginTransaction();
        supportFragmentManager2.add(com.netease.android.zennorio.gaming.R.id.fragment_container, faqDetailFragment);
        supportFragmentManager2.addToBackStack(faqDetailFragment.toString());
        supportFragmentManager2.commit();
    }

    // Hides the soft keyboard when a touch lands outside the focused text field
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Action 0 is ACTION_DOWN, so the check runs once per gesture, at its start.
        if (event.getAction() == 0) {
            boolean outside = true;
            View focusView = getCurrentFocus();
            InputMethodManager inputMethodManager;
            if (focusView == null || !(focusView instanceof EditText)) {
                outside = false;
            } else {
                int[] location = new int[]{0, 0};
                focusView.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int bottom = focusView.getHeight() + top;
                int right = focusView.getWidth() + left;
                // Bounds are strict: a field at left 100, top 200, 300 wide and 50 high gives
                // right 400 and bottom 250, so a touch at (50, 220) is outside and hides the
                // keyboard, and one exactly on an edge counts as outside too.
                if (event.getX() > ((float) left) && event.getX() < ((float) right) && event.getY() > ((float) top) && event.getY() < ((float) bottom)) {
                    outside = false;
                }
            }
            if (outside) {
                IBinder token = focusView.getWindowToken();
                if (token != null) {
                    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Flag 2 is HIDE_NOT_ALWAYS; the event is passed on below either way, so the
                    // touch still reaches its target.
                    inputMethodManager.hideSoftInputFromWindow(token, 2);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Let the content extend into the display cutout area
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Value 1 is the short-edges cutout mode.
            attrs.layoutInDisplayCutoutMode = 1;
            getWindow().setAttributes(attrs);
        }
        View layout = LayoutInflater.from(this).inflate(com.netease.android.zennorio.gaming.R.layout.gaming_activity_faq, null, false);
        FrameLayout frameLayout = (FrameLayout) layout.findViewById(com.netease.android.zennorio.gaming.R.id.fragment_container);
        if (frameLayout != null) {
            // Throws ClassCastException if the layout root is not a ConstraintLayout.
            this.binding = new SimpleRootBinding((ConstraintLayout) layout, frameLayout);
            ToastUtils.setImmersive(this);
            setContentView(this.binding.rootView);
            // Each listener must exist before showCreateFaq runs, because it copies the back and
            // history listeners into the new fragment.
            this.backClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FaqActivity.this.onBackPressed();
                }
            };
            this.historyClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FaqActivity.showHistory(FaqActivity.this);
                }
            };
            this.historyListener = new FaqItemClickHandler(this);
            this.createClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FaqActivity.openCreateFaq(FaqActivity.this);
                }
            };
            showCreateFaq();
            return;
        }
        // Reached only when the container is missing; the message names the absent resource.
        throw new NullPointerException("Missing required view with ID: ".concat(layout.getResources().getResourceName(com.netease.android.zennorio.gaming.R.id.fragment_container)));
    }

    public final void showCreateFaq() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Clear the whole back stack before showing the create form
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The pop above is queued rather than run at once, and it runs before the replace
        // committed below, so the form ends up as the sole back stack entry.
        CreateFaqFragment createFaqFragment = new CreateFaqFragment();
        createFaqFragment.backClickListener = this.backClickListener;
        createFaqFragment.submitClickListener = this.historyClickListener;
        FragmentManager supportFragmentManager2 = getSupportFragmentManager();
        FragmentTransaction supportFragmentManager3 = supportFragmentManager2.beginTransaction();
        int containerId = com.netease.android.zennorio.gaming.R.id.fragment_container;
        // A generated resource id is non-zero, so the exception below fires only if the container
        // id resolves to 0.
        if (containerId != 0) {
            supportFragmentManager3.replace(containerId, createFaqFragment, null);
            supportFragmentManager3.addToBackStack(createFaqFragment.toString());
            supportFragmentManager3.commit();
            return;
        }
        throw new IllegalArgumentException("Must use non-zero containerViewId");
    }

    /**
     * Resetting to the form discards any history and detail fragments on the stack.
     */
    public static void openCreateFaq(FaqActivity faqActivity) {
        faqActivity.showCreateFaq();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, FaqActivity.class));
    }

    @Override
    public void onBackPressed() {
        // With one entry only the create form is left, and popping it would empty the container,
        // so the activity finishes instead; form then history gives two entries, so back returns
        // to the form and a second back finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }
}
