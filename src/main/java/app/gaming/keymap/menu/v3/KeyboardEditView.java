/*
 * Builds the key-mapping edit bar: a strip of exit, add, add-combined, fold, reset and save
 * buttons, plus an inner panel that edits whichever key view is selected. Button taps and edits on
 * the selected key go to one KeyboardEditListener set through setDelegate. selectKeyView passes a
 * view to the panel, whose bindItem shows or hides the name, type, scale and spinner controls for
 * that key and loads its values. The helper listeners (DisplayNameWatcher, ScaleSeekListener,
 * SpinnerSelectListener) read the panel's itemView, so the panel must be bound before their events
 * mean anything.
 */
package app.gaming.keymap.menu.v3;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.gaming.Input.InputView;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;

import app.gaming.keymap.view.KeyInfo;
import app.gaming.keymap.view.KeyWheelHost;
import app.ui.widget.KeyboardUtils;
import common.util.ToastUtils;

public final class KeyboardEditView extends FrameLayout {
    /**
     * True while the bar is scrolled up by toggleFold; selectKeyView reads it to pick a scroll
     * offset.
     */
    public boolean folded = false;
    public View foldView;
    /**
     * Kept so that a new fold animation can cancel one still running.
     */
    public ObjectAnimator scrollAnimator = null;
    public TextView resetButton;
    /**
     * May be null; the strip buttons check it, but the panel's own listeners call it directly.
     */
    public KeyboardEditListener delegate = null;
    public KeyboardEditPanel panel;

    public interface KeyboardEditListener {
        /**
         * true asks about the left half and false about the right; a false return makes
         * SpinnerSelectListener undo the pick.
         */
        boolean canSetHalfScreen(boolean z);

        /**
         * false from the add button, true from the add-combined button.
         */
        void onAdd(boolean z);

        /**
         * Receives the panel's selectedView, which may be any selected view, not only a KeyInfo.
         */
        void onDelete(View view);

        void onExit();

        /**
         * Gets the item after its display has been changed, plus the normalized label it had
         * before.
         */
        void onItemRenamed(KeyMappingItem keyMappingItem, String str);

        void onModify(View view);

        void onReset();

        void onSave();

        /**
         * Fired after any edit to the bound item: name, key type, scale or spinner choice.
         */
        void onChanged();
    }

    public KeyboardEditView(Context context) {
        super(context, null, 0);
        // Inflates into this view, so every findViewById below searches the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.gaming_view_keyboard_edit, this);
        findViewById(R.id.gaming_view_keyboard_edit_exit).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Each strip button hides the soft keyboard before calling the listener, so the
                // name field loses focus before the action runs.
                KeyboardEditView.this.panel.hideKeyboard();
                if (KeyboardEditView.this.delegate != null) {
                    KeyboardEditView.this.delegate.onExit();
                }
            }
        });
        TextView textView = (TextView) findViewById(R.id.gaming_view_keyboard_edit_add);
        textView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                KeyboardEditView.this.panel.hideKeyboard();
                if (KeyboardEditView.this.delegate != null) {
                    KeyboardEditView.this.delegate.onAdd(false);
                }
            }
        });
        // setIconDrawable replaces all compound drawables with one left icon sized 13.3 dp.
        setIconDrawable(textView, R.drawable.gaming_icon_plus_green);
        TextView textView2 = (TextView) findViewById(R.id.gaming_view_keyboard_edit_add_combine);
        textView2.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                KeyboardEditView.this.panel.hideKeyboard();
                if (KeyboardEditView.this.delegate != null) {
                    KeyboardEditView.this.delegate.onAdd(true);
                }
            }
        });
        setIconDrawable(textView2, R.drawable.gaming_icon_plus_green);
        this.foldView = findViewById(R.id.gaming_view_keyboard_edit_fold);
        this.foldView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                KeyboardEditView.this.toggleFold(view);
            }
        });
        this.resetButton = (TextView) findViewById(R.id.gaming_view_keyboard_edit_reset);
        this.resetButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                KeyboardEditView.this.panel.hideKeyboard();
                if (KeyboardEditView.this.delegate != null) {
                    KeyboardEditView.this.delegate.onReset();
                }
            }
        });
        findViewById(R.id.gaming_view_keyboard_edit_save).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                KeyboardEditView.this.panel.hideKeyboard();
                if (KeyboardEditView.this.delegate != null) {
                    KeyboardEditView.this.delegate.onSave();
                }
            }
        });
        // Created last because the panel looks up its views in the layout inflated above. The
        // click handlers only read panel when a tap happens, which is after construction.
        this.panel = new KeyboardEditPanel(this);
    }

    /**
     * Controls for the one key being edited. itemView is the bound key and selectedView is the
     * view last passed to selectView.
     */
    public final class KeyboardEditPanel {
        public final TextView headerView;
        /**
         * Null when nothing is selected or the selection is not a KeyInfo; the helper listeners
         * return early on null.
         */
        public KeyInfo itemView = null;
        public final LinearLayout layoutView;
        public EditText nameEdit;
        public View modifyButton;
        public View selectedView;
        /**
         * Created on the first bind that needs a spinner, then reused and refilled on every later
         * bind.
         */
        public ArrayAdapter<String> spinnerAdapter = null;
        public final TextView spinnerNameText;
        public final AppCompatSpinner spinnerView;
        public RadioButton typeMoveBtn;
        public RadioGroup typeRadioGroup;
        public SeekBar seekBar;
        public TextView seekHint;

        public KeyboardEditPanel(View view) {
            this.headerView = (TextView) view.findViewById(R.id.gaming_view_keyboard_edit_header);
            this.layoutView = (LinearLayout) view.findViewById(R.id.gaming_view_keyboard_editing_layout);
            this.nameEdit = (EditText) view.findViewById(R.id.gaming_view_keyboard_edit_name);
            this.modifyButton = view.findViewById(R.id.gaming_view_keyboard_edit_modify);
            this.typeRadioGroup = (RadioGroup) view.findViewById(R.id.gaming_view_keyboard_edit_key_type);
            this.typeMoveBtn = (RadioButton) view.findViewById(R.id.gaming_view_keyboard_edit_key_type_move);
            final View view2 = view;
            this.typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public final void onCheckedChanged(RadioGroup radioGroup, int i) {
                    KeyInfo keyMappingView2 = KeyboardEditPanel.this.itemView;
                    // Checks made while the group is GONE (8) are ignored. When the group is
                    // visible, a check call from bindItem that changes the checked id also reaches
                    // this code and rewrites the item.
                    if (keyMappingView2 != null && keyMappingView2.get() != null
                            && KeyboardEditPanel.this.typeRadioGroup.getVisibility() != 8) {
                        KeyMappingItem keyMappingItem2 = KeyboardEditPanel.this.itemView.get();
                        if (i == R.id.gaming_view_keyboard_edit_key_type_default) {
                            keyMappingItem2.setNormalKey();
                        } else if (i == R.id.gaming_view_keyboard_edit_key_type_lock) {
                            keyMappingItem2.setLock();
                        } else if (i == R.id.gaming_view_keyboard_edit_key_type_move) {
                            keyMappingItem2.setMouseMove();
                        }
                        // Even an id outside the three cases still redraws the key and reports a
                        // change.
                        KeyboardEditPanel.this.itemView.applyKeyType(keyMappingItem2);
                        KeyboardEditView.this.delegate.onChanged();
                    }
                }
            });
            for (int i = 0; i < this.typeRadioGroup.getChildCount(); i++) {
                View childAt = this.typeRadioGroup.getChildAt(i);
                if (childAt instanceof RadioButton) {
                    setIconDrawable((RadioButton) childAt, R.drawable.gaming_icon_checkbox);
                }
            }
            view2.findViewById(R.id.gaming_view_keyboard_edit_delete).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    KeyboardEditPanel.this.hideKeyboard();
                    // Passes selectedView rather than itemView, so the listener gets whatever is
                    // highlighted.
                    KeyboardEditView.this.delegate.onDelete(KeyboardEditPanel.this.selectedView);
                }
            });
            this.modifyButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    KeyboardEditPanel.this.hideKeyboard();
                    KeyboardEditView.this.delegate.onModify(KeyboardEditPanel.this.selectedView);
                }
            });
            // Added before bindItem ever runs, so every later setText on nameEdit goes through
            // this watcher.
            this.nameEdit.addTextChangedListener(new DisplayNameWatcher(this, KeyboardEditView.this));
            setIconDrawable(this.nameEdit, R.drawable.gaming_icon_edit_grey);
            this.seekBar = (SeekBar) view.findViewById(R.id.gaming_view_keyboard_edit_scale);
            this.seekHint = (TextView) view.findViewById(R.id.gaming_view_keyboard_edit_scale_text);
            this.seekBar.setOnSeekBarChangeListener(new ScaleSeekListener(this, KeyboardEditView.this));
            this.spinnerNameText = (TextView) view.findViewById(R.id.gaming_view_keyboard_edit_spinner_name);
            this.spinnerView = (AppCompatSpinner) view.findViewById(R.id.gaming_view_keyboard_edit_spinner);
            this.spinnerView.setOnItemSelectedListener(new SpinnerSelectListener(this, KeyboardEditView.this));
            // Starts with nothing bound: the header is shown and the editing layout is GONE.
            selectView(null);
        }

        /**
         * Matches the spinner rows that SpinnerSelectListener maps back: 1 is left, 2 is right, 0
         * is neither. Left is tested first, so an item reporting both sides gives 1.
         */
        public final int getHalfScreenIndex(KeyMappingItem keyMappingItem) {
            if (keyMappingItem.isLeftHalfScreen()) {
                return 1;
            }
            return keyMappingItem.isRightHalfScreen() ? 2 : 0;
        }

        /**
         * Clearing focus as well as hiding the IME stops the field from taking the keyboard back
         * on its own.
         */
        public final void hideKeyboard() {
            KeyboardUtils.hideKeyboard(this.nameEdit);
            this.nameEdit.clearFocus();
        }

        /**
         * Clears the selection mark on the previous view, marks the new one, then rebinds the
         * panel. A view that is not a KeyInfo, or null, binds nothing.
         */
        public final void selectView(View view) {
            View view2 = this.selectedView;
            // Re-selecting the same view does not clear it, so it stays marked.
            if (!(view2 == null || view2 == view)) {
                view2.setSelected(false);
            }
            this.selectedView = view;
            View view3 = this.selectedView;
            if (view3 != null) {
                view3.setSelected(true);
            }
            View view4 = this.selectedView;
            bindItem(view4 instanceof KeyInfo ? (KeyInfo) view4 : null);
        }

        public final void bindItem(KeyInfo keyMappingView2) {
            // Assigned first so that the setText call below, which goes through
            // DisplayNameWatcher, writes into this key and not the one bound before.
            this.itemView = keyMappingView2;
            boolean z2 = keyMappingView2 != null && keyMappingView2.get() != null;
            // The modify button, the field hint and the send-type spinner all follow this flag.
            boolean z3 = keyMappingView2 != null && ToastUtils.hasKeyIndex(keyMappingView2.get());
            // whether the name field is shown for this key
            boolean z5 = false;
            if (keyMappingView2 != null) {
                KeyMappingItem nameItem = keyMappingView2.get();
                int type;
                // The field is shown when there is no item, when the type is 15, 0 or 16, or when
                // the type is 10 and the name is button_start or button_back. So type 10 named
                // button_a hides it, and type 3 hides it.
                z5 = !(nameItem != null && (type = nameItem.type()) != 15 && type != 0 && type != 16
                        && (type != 10 || "button_start".equals(nameItem.name) || "button_back".equals(nameItem.name)));
            }
            if (z2 && (keyMappingView2 instanceof KeyWheelHost)) {
                // A wheel host that reports read-only counts as not editable, so it gets the
                // header and no editing layout.
                z2 = !((KeyWheelHost) keyMappingView2).isReadOnly();
            }
            // 8 is View.GONE and 0 is View.VISIBLE; the header and the editing layout always show
            // the opposite way.
            this.headerView.setVisibility(z2 ? 8 : 0);
            this.layoutView.setVisibility(z2 ? 0 : 8);
            this.nameEdit.setVisibility(z5 ? 0 : 8);
            this.modifyButton.setVisibility(z3 ? 0 : 8);
            // Hides the IME whenever the name field is gone or there is nothing to edit, so no
            // keyboard stays open for an invisible field.
            if (!z2 || !z5) {
                hideKeyboard();
            }
            if (!z2) {
                // The controls below keep the previous key's values, but they sit inside the
                // layout that is now GONE.
                return;
            }
            // whether the key type choice is hidden for this key
            KeyMappingItem typeItem = keyMappingView2.get();
            int type;
            // The type choice is hidden for types 1, 5, 6, 7, 11, 12, 13, 15 and 16. The item is
            // non-null here because z2 is true.
            boolean z = !(typeItem != null && (type = typeItem.type()) != 1 && type != 5 && type != 6 && type != 7
                    && type != 11 && type != 12 && type != 13 && type != 15 && type != 16);
            // whether the key may be set to move the mouse
            KeyMappingItem moveItem = keyMappingView2.get();
            boolean z4 = false;
            if (moveItem != null) {
                int moveType = moveItem.type();
                // Only types 0, 2, 3 and 4 offer the move option.
                z4 = moveType == 0 || moveType == 2 || moveType == 3 || moveType == 4;
            }
            this.typeRadioGroup.setVisibility(z ? 8 : 0);
            this.typeMoveBtn.setVisibility(z4 ? 0 : 8);
            KeyMappingItem keyMappingItem = keyMappingView2.get();
            // Picks normal, then lock, then move if allowed, and falls back to default. For
            // example, type 2 that is neither normal nor locked checks move, while type 5 falls
            // back to default with the group hidden, so the listener ignores that check.
            this.typeRadioGroup.check(keyMappingItem.isNormalKey() ? R.id.gaming_view_keyboard_edit_key_type_default : keyMappingItem.isLock() ? R.id.gaming_view_keyboard_edit_key_type_lock : z4 ? R.id.gaming_view_keyboard_edit_key_type_move : R.id.gaming_view_keyboard_edit_key_type_default);
            this.nameEdit.setHint(z3 ? R.string.gaming_keyboard_edit_combine : R.string.gaming_keyboard_edit_key_hint);
            // This goes through DisplayNameWatcher, which normalizes the label and calls onChanged
            // even if the text is unchanged.
            this.nameEdit.setText(keyMappingItem.display);
            if (z5) {
                EditText editText = this.nameEdit;
                // The cursor goes to the end only when the field is visible.
                editText.setSelection(editText.getText().length());
            }
            // IME_FLAG_NO_EXTRACT_UI | IME_ACTION_DONE
            this.nameEdit.setImeOptions(268435462);
            // Installed again on every bind. Only action 6 (IME_ACTION_DONE) is consumed and
            // closes the keyboard; other actions return false and keep their default handling.
            this.nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if (i != 6) {
                        return false;
                    }
                    KeyboardEditPanel.this.hideKeyboard();
                    return true;
                }
            });
            // Inverse of ScaleSeekListener's progress / 10: scale 7 gives progress 70, which maps
            // back to 7. If the value changes, the seek listener may run with the new key bound.
            this.seekBar.setProgress(keyMappingItem.scale * 10);
            this.seekHint.setText(String.valueOf(keyMappingItem.scale));
            boolean halfScreen = ToastUtils.isJoystick(keyMappingItem);
            // Named halfScreen but taken from isJoystick. The spinner shows for joystick or
            // key-index items, and the joystick branch below wins if both are true.
            boolean showSpinner = z3 || halfScreen;
            this.spinnerView.setVisibility(showSpinner ? 0 : 8);
            this.spinnerNameText.setVisibility(showSpinner ? 0 : 8);
            if (showSpinner) {
                if (this.spinnerAdapter == null) {
                    SpinnerItemAdapter adapter = new SpinnerItemAdapter(this.spinnerView);
                    this.spinnerAdapter = adapter;
                    this.spinnerView.setAdapter(adapter);
                }
                // Cleared and refilled before setSelection, so the chosen position exists in the
                // new list.
                this.spinnerAdapter.clear();
                int titleRes;
                int arrayRes;
                int selection;
                if (halfScreen) {
                    titleRes = R.string.gaming_view_keyboard_edit_control_region;
                    arrayRes = R.array.gaming_key_position_control_name_array;
                    selection = getHalfScreenIndex(keyMappingItem);
                } else {
                    titleRes = R.string.gaming_view_keyboard_edit_send_type;
                    arrayRes = R.array.gaming_combine_state_name_array;
                    // 0 is the default send mode and 1 is in order, matching
                    // SpinnerSelectListener, where 0 calls setStateDefault and any other row calls
                    // setSendInOrder.
                    selection = keyMappingItem.isSendInOrder() ? 1 : 0;
                }
                this.spinnerNameText.setText(titleRes);
                this.spinnerAdapter.addAll(KeyboardEditView.this.getResources().getStringArray(arrayRes));
                this.spinnerView.setSelection(selection);
            }
        }
    }

    /**
     * Rebinds the panel and, if the bar is folded, jumps straight to a fixed scroll offset with no
     * animation: 91 dp with no selection, 102 dp with one.
     */
    public final void selectKeyView(View view) {
        this.panel.selectView(view);
        if (this.folded && this.foldView != null) {
            setScrollY(ToastUtils.dpToPx(view == null ? 91 : 102));
        }
    }

    /**
     * Flips folded and animates scrollY over 200 ms, to the fold button's top when folding or back
     * to 0 when unfolding. A running animation is cancelled first so two animators never drive
     * scrollY together.
     */
    public void toggleFold(View view) {
        this.panel.hideKeyboard();
        this.folded = !this.folded;
        // The fold button's selected state mirrors folded.
        view.setSelected(this.folded);
        int top = this.folded ? view.getTop() : 0;
        ObjectAnimator objectAnimator = this.scrollAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        this.scrollAnimator = ObjectAnimator.ofInt(this, "scrollY", top);
        this.scrollAnimator.setDuration(200);
        this.scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.scrollAnimator.start();
    }

    /**
     * Sets the header text by keyboard type: KEY_MOUSE gets the wheel-support header, any other
     * type the plain one. Each Point is a start and length, so characters 0 to 4 and 13 to 17 get
     * the color span. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. Nothing happens before the panel
     * exists.
     */
    public void setKeyboardType(InputView.KeyBoardType keyBoardType) {
        KeyboardEditPanel keyboardEditPanel = this.panel;
        if (keyboardEditPanel != null) {
            boolean z = keyBoardType == InputView.KeyBoardType.KEY_MOUSE;
            int i = z ? R.string.gaming_view_keyboard_edit_support_wheel_header : R.string.gaming_view_keyboard_edit_header;
            Point[] pointArr = new Point[2];
            pointArr[0] = new Point(0, 4);
            pointArr[1] = new Point(13, 4);
            TextView textView = keyboardEditPanel.headerView;
            if (textView != null) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(CGApp.getApplication().getString(i));
                for (Point point : pointArr) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(-16530306), point.x, point.x + point.y, 33);
                }
                textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            }
        }
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
     * first to a 13.3 dp square. A null view is ignored.
     */
    public static void setIconDrawable(TextView textView, int i) {
        if (textView != null) {
            Drawable drawable = textView.getResources().getDrawable(i);
            drawable.setBounds(0, 0, ToastUtils.dpToPx(13.3f), ToastUtils.dpToPx(13.3f));
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public final void setDelegate(KeyboardEditListener keyboardEditListener) {
        this.delegate = keyboardEditListener;
    }

    /**
     * Only swaps the reset button label between the multi-plan and single-plan strings.
     */
    public final void setMultiPlan(boolean z) {
        this.resetButton.setText(z ? R.string.gaming_view_keyboard_edit_reset_multi : R.string.gaming_view_keyboard_edit_reset);
    }
}
