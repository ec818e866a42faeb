/*
 * Frame layout that shows one per-state child view at a time. Each State maps to a lazily created
 * StateEntry, which holds an attached view or a layout resource to inflate on first use. Entries
 * are filled from XML layout attributes, from XML children in onFinishInflate and from
 * bindStateView. showState then hides the current state's view, shows the requested one and can
 * set a message in it.
 */
package com.netease.android.zennorio.commonui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.android.zennorio.commonui.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class StateLayout extends FrameLayout {

    public static enum State {
        CONTENT,
        LOADING,
        EMPTY,
        ERROR,
        NO_MORE,
        CUSTOM;

        private State() {
        }
    }

    /**
     * A null view means nothing is bound yet; a layoutResId of -1 means there is nothing to
     * inflate.
     */
    public static final class StateEntry {
        public View view;
        public int layoutResId = -1;
    }

    public State currentState = State.CONTENT;
    public HashMap<State, StateEntry> states = new HashMap<>();
    public boolean goneIfHide = true;

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    // defStyleRes carries default-argument flags: bit 4 resets defStyleAttr to 0.
    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Layout ids are read from the attributes passed in, falling back to the theme defaults.
        super(context, attrs, (defStyleRes & 4) != 0 ? 0 : defStyleAttr);
        int attrsMask = defStyleRes & 2;
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        } else {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StateLayout);
            // Missing attributes yield -1, which setLayoutResId ignores, so no entry is created
            // for them.
            this.setLayoutResId(State.LOADING, typedArray.getResourceId(R.styleable.StateLayout_stLoadingLayout, -1));
            this.setLayoutResId(State.EMPTY, typedArray.getResourceId(R.styleable.StateLayout_stEmptyLayout, -1));
            this.setLayoutResId(State.ERROR, typedArray.getResourceId(R.styleable.StateLayout_stErrorLayout, -1));
            typedArray.recycle();
        }
    }

    /**
     * Records view as the state's view and makes it a child of layout. The view is first removed
     * from any other ViewGroup parent and then added only if it is unparented, so a view already
     * in layout is not added twice. Visibility is left unchanged.
     */
    public static void bindStateView(StateLayout layout, State state, View view, FrameLayout.LayoutParams lp, int mask) {
        int paramsMask = mask & 4;
        if (state == null) {
            Intrinsics.checkNotNullParameter(null, "state");
            throw null;
        } else {
            StateEntry stateEntry = layout.getEntry(state);
            stateEntry.view = view;
            if (view.getParent() != null && !Intrinsics.areEqual(view.getParent(), layout)) {
                ViewParent viewParent = view.getParent();
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup)viewParent).removeView(view);
                }
            }

            if (view.getParent() == null) {
                layout.addView(view);
            }

        }
    }

    public final void setLayoutResId(State state, int layoutId) {
        if (state == null) {
            Intrinsics.checkNotNullParameter(null, "state");
            throw null;
        } else {
            if (layoutId > 0) {
                StateEntry stateEntry = this.getEntry(state);
                stateEntry.layoutResId = layoutId;
            }
        }
    }

    /**
     * Inflates with attachToRoot false and then adds the view itself, so it is attached only when
     * the entry had no view. An entry with no view and no positive id comes back with a null view.
     */
    public final StateEntry inflateStateView(State state) {
        StateEntry stateEntry = this.getEntry(state);
        if (stateEntry.view == null) {
            if (stateEntry.layoutResId > 0) {
                stateEntry.view = LayoutInflater.from(this.getContext()).inflate(stateEntry.layoutResId, this, false);
            }

            View view = stateEntry.view;
            if (view != null) {
                this.addView(view);
            }
        }

        return stateEntry;
    }

    public final void showState(State state, CharSequence message) {
        if (this.currentState == null) {
            Intrinsics.checkNotNullParameter(null, "state");
            throw null;
        } else {
            // Both entries are resolved first, so a state shown for the first time is inflated and
            // attached before any visibility changes.
            StateEntry stateEntry = this.inflateStateView(this.currentState);
            View currentStateView = stateEntry.view;
            stateEntry = this.inflateStateView(state);
            View stateView = stateEntry.view;
            this.currentState = state;
            if (currentStateView != null) {
                // Hiding runs before showing, so when state equals the current state the same view
                // ends up visible.
                currentStateView.setVisibility(this.goneIfHide ? 8 : 4);
            }

            if (stateView != null) {
                stateView.setVisibility(0);
            }

            // The message goes only into a TextView with id state_message inside the new state's
            // view; otherwise it is dropped.
            if (message != null && stateView != null) {
                TextView messageView = (TextView) stateView.findViewById(R.id.state_message);
                if (messageView != null) {
                    messageView.setText(message);
                }
            }

        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int childCount = this.getChildCount();

        // Runs after the constructor, so a loading or error child becomes that state's view and
        // its layout id is not inflated. Other children count as CONTENT; when there are several,
        // the last becomes the entry's view but all of them stay visible.
        for(int index = 0; index < childCount; ++index) {
            View view = this.getChildAt(index);
            if (view != null) {
                int viewId = view.getId();
                State viewState;
                if (viewId == R.id.state_loading_view) {
                    viewState = State.LOADING;
                } else if (viewId == R.id.state_error_view) {
                    viewState = State.ERROR;
                } else {
                    viewState = State.CONTENT;
                }

                // In the layout editor every child stays visible, so the preview shows them all.
                if (!this.isInEditMode()) {
                    view.setVisibility(viewState == State.CONTENT ? View.VISIBLE : (this.goneIfHide ? View.GONE : View.INVISIBLE));
                }

                StateEntry stateEntry = this.getEntry(viewState);
                stateEntry.view = view;
            }
        }

    }

    /**
     * Never returns null: a missing entry is created and stored.
     */
    public final StateEntry getEntry(State state) {
        StateEntry entry = this.states.get(state);
        if (entry == null) {
            entry = new StateEntry();
            this.states.put(state, entry);
        }
        return entry;
    }
    
    public final boolean getGoneIfHide() {
        return this.goneIfHide;
    }

    
    public final void setGoneIfHide(boolean goneIfHide) {
        this.goneIfHide = goneIfHide;
    }
}
