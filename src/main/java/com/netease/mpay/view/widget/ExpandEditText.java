/*
 * Turns an EditText into a field that, in landscape, never takes focus itself and instead opens a
 * floating editor popup when tapped; in portrait it behaves like a normal edit text. The
 * overridden listener setters only store client listeners in a ListenerInfo holder. The wrapper
 * listeners that init installs on the base view read that holder on every event, so the widget's
 * own popup handling runs before the client's. In landscape the field's logical focus lives in a
 * view tag: updateFocused writes it and checkViewFocusedTag reads it. Before this field's popup is
 * shown, FEPresentController dismisses whatever editor it was presenting.
 */
package com.netease.mpay.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.WidgetUtils;

public class ExpandEditText extends EditText {

    /**
     * Holds the client-registered listeners; the wrappers look them up on each event, so a
     * listener set after init still takes effect without touching the base view.
     */
    public static class ListenerInfo {
        public OnFocusChangeListener focusListener;
        public OnClickListener clickListener;
        public WidgetUtils.EditorActionClickListener editorActionListener;
    }

    public FloatEditor popupController;
    public ListenerInfo listenerInfo;
    public boolean landscape = true;

    public ExpandEditText(Context context) {
        super(context);
        init(context, null);
    }

    public ExpandEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Plain EditTexts and portrait fields report real focus; a landscape field reports true only
     * while its tag is "1", i.e. after the last updateFocused(..., true).
     */
    public static boolean checkViewFocusedTag(EditText editText) {
        if (!(editText instanceof ExpandEditText)) {
            return editText != null && editText.isFocused();
        }
        ExpandEditText expandEditText = (ExpandEditText) editText;
        if (!expandEditText.landscape) {
            Logger.log("checkFocused: not landscape, direct isFocused");
            return expandEditText.isFocused();
        }
        // in landscape the focus state is kept in a view tag
        return editText != null && "1".equals(editText.getTag(-60875));
    }

    /**
     * Only landscape ExpandEditTexts are affected. Because such a field is not focusable it never
     * gets real focus callbacks, so this stores the state and calls the client focus listener by
     * hand.
     */
    public static void updateFocused(EditText editText, boolean focus) {
        if (!(editText instanceof ExpandEditText)) {
            return;
        }
        Logger.log("updateFocused: " + editText + " " + focus);
        ExpandEditText expandEditText = (ExpandEditText) editText;
        if (!expandEditText.landscape) {
            Logger.log("updateFocused: not landscape, update ignore");
            return;
        }
        expandEditText.setTag(-60875, focus ? "1" : "0");
        if (expandEditText.getListenerInfo().focusListener != null) {
            expandEditText.getListenerInfo().focusListener.onFocusChange(expandEditText, focus);
        }
    }

    /**
     * Subclass hook. It is called from init while the base constructor is still running, so an
     * override cannot rely on its own class's fields being initialised yet.
     */
    public FloatEditor createController(Context context, AttributeSet attrs, int maxLength) {
        return new FloatEditor(context, this, maxLength);
    }

    public final void init(Context context, AttributeSet attrs) {
        listenerInfo = getListenerInfo();

        // -1 means no android:maxLength was found or reading it failed; the value is handed to the
        // controller unchanged.
        int maxLength = -1;
        try {
            if (attrs != null) {
                maxLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", -1);
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        // Assigns landscape and branches on it in one step; in portrait popupController stays
        // null, which makes every later popupController check a no-op.
        if (landscape = WidgetUtils.isLandscape(context)) {
            popupController = createController(context, attrs, maxLength);
        } else {
            popupController = null;
        }

        if (landscape) {
            // Without focus or cursor, taps land on the click listener and all editing happens in
            // the popup.
            setFocusable(false);
            setCursorVisible(false);
        } else {
            // Portrait only: calls super directly because the overridden setter just stores into
            // ListenerInfo and would never reach the base view.
            super.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (getListenerInfo().focusListener != null) {
                        getListenerInfo().focusListener.onFocusChange(v, hasFocus);
                    }
                }
            });
        }
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupController != null) {
                    FEPresentController controller = FEPresentController.getInstance();
                    ExpandEditText text = ExpandEditText.this;
                    FloatEditor editor = text.popupController;
                    // Locks the shared controller so that reading, dismissing and replacing its
                    // presenting entry happens as one step.
                    synchronized (controller) {
                        Logger.log("FEPresentController: show: " + text + " " + editor);
                        // Shows the popup only when the field is visible and this editor is not
                        // already on screen: another editor presenting, or this editor recorded
                        // but no longer showing, both lead to dismiss-and-replace.
                        if (text != null && editor != null && text.getVisibility() == View.VISIBLE
                                && (controller.presenting == null || !controller.presenting.isFor(editor)
                                || !editor.isShowing())) {
                            if (controller.presenting != null) {
                                controller.presenting.dismiss();
                            }
                            controller.presenting = new FEPresentController.Presenting(text, editor);
                            editor.show();
                        }
                    }
                }
                // The client click listener runs after the popup logic, in both orientations.
                if (getListenerInfo().clickListener != null) {
                    getListenerInfo().clickListener.onClick(v);
                }
            }
        });

        super.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action closes this field's popup first. Returning false when there is
                // no client listener leaves the action to default handling.
                if (popupController != null) {
                    FEPresentController.getInstance().dismiss(popupController);
                }
                if (getListenerInfo().editorActionListener != null) {
                    return getListenerInfo().editorActionListener.onEditorAction(v, actionId, event);
                }
                return false;
            }
        });
    }

    /**
     * Created lazily on first use and then reused, so init, the wrappers and the setters all share
     * one holder.
     */
    private ListenerInfo getListenerInfo() {
        if (listenerInfo != null) {
            return listenerInfo;
        }
        listenerInfo = new ListenerInfo();
        return listenerInfo;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        getListenerInfo().clickListener = l;
    }

    @Override
    public void setOnEditorActionListener(OnEditorActionListener l) {
        // Only EditorActionClickListener instances are kept; any other listener type is ignored.
        // The kept listener is also handed to the popup so its actions reach the same callback.
        if (l instanceof WidgetUtils.EditorActionClickListener) {
            getListenerInfo().editorActionListener = (WidgetUtils.EditorActionClickListener) l;
            if (popupController != null) {
                popupController.setActionListener(getListenerInfo().editorActionListener);
            }
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        getListenerInfo().focusListener = l;
    }

    /**
     * With no popup (portrait) this and setPassPlain do nothing.
     */
    public void setOnPassPlainStateChangeListener(PassPlainStateListener l) {
        if (popupController != null) {
            popupController.setDismissCallback(l);
        }
    }

    public void setPassPlain(boolean checked) {
        if (popupController != null) {
            popupController.setPasswordVisible(checked);
        }
    }

    /**
     * Closes this field's popup through the shared controller rather than calling the editor
     * directly.
     */
    public void stopExpand() {
        if (popupController != null) {
            FEPresentController.getInstance().dismiss(popupController);
        }
    }

}
