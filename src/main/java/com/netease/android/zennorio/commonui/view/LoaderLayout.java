/*
 * Wraps exactly one content child and switches it between content, loading, error and empty
 * states. The state views come from the public fields. They are attached lazily into a full-size
 * overlay FrameLayout, which is inserted at index 0 the first time any show method runs. Each show
 * method first caches the content child, then creates the overlay, then toggles visibility so that
 * afterwards at most one state view is visible. Retry buttons on the error and empty views forward
 * clicks to retryListener.
 */
package com.netease.android.zennorio.commonui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.android.zennorio.commonui.R;

public class LoaderLayout extends FrameLayout {
    /**
     * Created by ensureOverlayContainer and added through super.addView, so it is the one extra
     * child allowed besides the content view.
     */
    public FrameLayout overlayContainer;
    /**
     * Cached from child 0 on the first show call. It must be cached before the overlay is inserted
     * at index 0, otherwise getChildAt(0) would return the overlay.
     */
    public View contentView;
    /**
     * The three state views are optional and set by the caller, and a null one is skipped. For
     * example, showError with a null errorView just leaves the content invisible with nothing over
     * it.
     */
    public LoadingView loadingView;
    public ErrorView errorView;
    public EmptyView emptyView;

    /**
     * Read at click time rather than when the click handler is installed, so it may be set or
     * replaced after a show call.
     */
    public RetryListener retryListener;

    public LoaderLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void addView(View child) {
        // All four addView overloads reject a second child, including one coming from XML
        // inflation.
        if (getChildCount() > 0) {
            throw new IllegalStateException("LoaderLayout can host only one direct child");
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("LoaderLayout can host only one direct child");
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("LoaderLayout can host only one direct child");
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("LoaderLayout can host only one direct child");
        }
        super.addView(child, params);
    }

    /**
     * Requires a child to exist. With none, contentView stays null and the setVisibility call that
     * follows in every show method throws a NullPointerException.
     */
    public final void ensureContentView() {
        if (contentView == null) {
            contentView = getChildAt(0);
        }
    }

    public final void ensureOverlayContainer() {
        if (overlayContainer == null) {
            overlayContainer = new FrameLayout(getContext());
            // Index 0 puts the overlay before the content in drawing order. The content is hidden
            // with INVISIBLE, which keeps its layout space, so the overlay shows through.
            super.addView(overlayContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Only hides state views; unlike the other show methods it never attaches anything to the
     * overlay.
     */
    public void showContent() {
        ensureContentView();
        contentView.setVisibility(VISIBLE);

        ensureOverlayContainer();
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }

    public void showEmpty() {
        ensureContentView();
        contentView.setVisibility(INVISIBLE);

        ensureOverlayContainer();
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        if (emptyView != null) {
            // A state view is attached to the overlay only once; later calls just flip its
            // visibility.
            if (!containsChild(overlayContainer, emptyView)) {
                overlayContainer.addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            emptyView.setVisibility(VISIBLE);
            if (emptyView.getRetryBtn() != null) {
                // The click handler is set again on every showEmpty call, replacing the one
                // already on the same button.
                emptyView.getRetryBtn().setOnClickListener(v -> {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                });
            }
            emptyView.setVisibility(VISIBLE);
        }
    }

    public void showError() {
        ensureContentView();
        contentView.setVisibility(INVISIBLE);

        ensureOverlayContainer();
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (errorView != null) {
            if (!containsChild(overlayContainer, errorView)) {
                overlayContainer.addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            errorView.setVisibility(VISIBLE);
            if (errorView.getRetryBtn() != null) {
                errorView.getRetryBtn().setOnClickListener(v -> {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                });
            }
            errorView.setVisibility(VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }

    public void showLoading() {
        ensureContentView();
        contentView.setVisibility(INVISIBLE);

        ensureOverlayContainer();
        if (loadingView != null) {
            if (!containsChild(overlayContainer, loadingView)) {
                overlayContainer.addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            loadingView.setVisibility(VISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * Compares identities among direct children only, so a view nested deeper inside parent counts
     * as absent.
     */
    public final boolean containsChild(ViewGroup parent, View child) {
        if (parent.getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == child) {
                return true;
            }
        }
        return false;
    }

    public interface RetryListener {
        void onRetry();
    }

    /**
     * Inflates common_empty_view into itself. The getters look views up by id on every call, and
     * the setters tolerate a null result.
     */
    public static class EmptyView extends ConstraintLayout {

        public EmptyView(Context context) {
            super(context, null, 0);
            LayoutInflater.from(context).inflate(R.layout.common_empty_view, this, true);
        }

        public TextView getDescTv() {
            return findViewById(R.id.desc_tv);
        }


        public TextView getRetryBtn() {
            return findViewById(R.id.retry_btn);
        }


        public void setDescText(String text) {
            if (getDescTv() != null) {
                getDescTv().setText(text);
            }
        }

        /**
         * Takes a View visibility constant such as VISIBLE or GONE.
         */
        public void setRetryVisibility(int visibility) {
            if (getRetryBtn() != null) {
                getRetryBtn().setVisibility(visibility);
            }
        }
    }

    /**
     * Same pattern as EmptyView but without a retry-visibility setter; its retry button is still
     * wired by showError.
     */
    public static class ErrorView extends ConstraintLayout {
        public ErrorView(Context context) {
            super(context, null, 0);
            LayoutInflater.from(context).inflate(R.layout.common_error_view, this, true);
        }

        public TextView getDescTv() {
            return findViewById(R.id.desc_tv);
        }

        public TextView getRetryBtn() {
            return findViewById(R.id.retry_btn);
        }

        public void setDescText(String text) {
            if (getDescTv() != null) {
                getDescTv().setText(text);
            }
        }
    }

    /**
     * Has no retry button, so showLoading installs no click handler.
     */
    public static class LoadingView extends ConstraintLayout {
        public LoadingView(Context context) {
            super(context, null, 0);
            LayoutInflater.from(context).inflate(R.layout.common_loading_view, this, true);
        }

        public TextView getDescTv() {
            return findViewById(R.id.desc_tv);
        }

        public void setDescText(String text) {
            if (getDescTv() != null) {
                getDescTv().setText(text);
            }
        }
    }

}
