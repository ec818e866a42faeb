/*
 * Holds the views of a bind-account dialog, built by bind from an inflated root that must be a
 * FrameLayout. Of the ten constructor arguments only six are kept; the buttons view and the last
 * three are discarded.
 */
package app.mini.upgrade.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.android.zennorio.commonui.view.AutoFontButton;
import com.netease.android.zennorio.commonui.view.AutoFontTextView;
import com.netease.android.zennorio.commonui.view.CountPromptEditText;

public final class EditDialogBinding {
    public final FrameLayout rootView;
    public final AutoFontButton confirm;
    public final CountPromptEditText content;
    public final CountPromptEditText name;

    public final ImageView close;
    public final AutoFontTextView title;


    public EditDialogBinding(FrameLayout frameLayout, View buttons, AutoFontButton confirm, AutoFontTextView title, CountPromptEditText content, CountPromptEditText name, ImageView close,
                             FrameLayout frameLayout2, View view, ImageView imageView) {
        this.rootView = frameLayout;
        this.confirm = confirm;
        this.title = title;
        this.content = content;
        this.name = name;
        this.close = close;
    }

    /** Finds the views of mini_dialog_bind_cg_account in the inflated root. */
    public static EditDialogBinding bind(View root) {
        // The root is passed again as buttons and the last three as null. Fields take ids by
        // position: confirm gets mini_bind_get_code, title mini_bind_submit, content
        // mini_bind_phone and name mini_bind_code; an id absent from the layout leaves its field
        // null, and a view of another type throws ClassCastException.
        return new EditDialogBinding((FrameLayout) root, root,
                (AutoFontButton) root.findViewById(com.netease.android.zennorio.mini.R.id.mini_bind_get_code),
                (AutoFontTextView) root.findViewById(com.netease.android.zennorio.mini.R.id.mini_bind_submit),
                (CountPromptEditText) root.findViewById(com.netease.android.zennorio.mini.R.id.mini_bind_phone),
                (CountPromptEditText) root.findViewById(com.netease.android.zennorio.mini.R.id.mini_bind_code),
                (ImageView) root.findViewById(com.netease.android.zennorio.mini.R.id.mini_bind_close),
                null, null, null);
    }

}
