/*
 * Inflates a network reminder dialog into a given parent and fills it from a parameter object each
 * time it is shown. The constructor inflates the binding once and attaches it. Each show adds the
 * root back only when it has no parent, sets the title, message and both button texts, and gives
 * each button a listener built from this view and the params. NetworkDialogParams rejects null
 * callbacks when it is built and carries both callbacks to those listeners.
 */
package app.gaming.ball;

import android.view.LayoutInflater;

import com.netease.android.cloudgame.gaming.view.notify.CancelClickListener;
import com.netease.android.cloudgame.gaming.view.notify.SureClickListener;

import app.webrtc.camera.ViewUtils;
import android.view.View;
import android.widget.FrameLayout;

import app.gaming.ui.binding.NetworkRemindDialogBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 *
 * 网络提醒弹层，只是简单的UI，不包含任何逻辑。
 */
public final class GamingNetworkDialogView {
    public final FrameLayout parent;
    public NetworkRemindDialogBinding binding;

    /**
     * The four texts are stored as given without checks; only the two callbacks must be non-null.
     */
    public static final class NetworkDialogParams {
        public final CharSequence title;
        public final CharSequence message;
        public final CharSequence sureText;
        public final CharSequence cancelText;
        public final Function1<Boolean, Unit> sureCallback;
        public final Function2<Boolean, View, Unit> cancelCallback;

        public NetworkDialogParams(CharSequence title, CharSequence message, CharSequence sureText, CharSequence cancelText,
                                   Function1<? super Boolean, Unit> sureCallback,
                                   Function2<? super Boolean, ? super View, Unit> cancelCallback) {
            // Null check on a non-null Kotlin parameter; Intrinsics reports the parameter name before
            // the throw.
            if (sureCallback == null) {
                Intrinsics.checkNotNullParameter(null, "sureCallback");
                // throw null raises a NullPointerException, so construction stops even if the
                // intrinsic returns.
                throw null;
            }
            if (cancelCallback == null) {
                Intrinsics.checkNotNullParameter(null, "cancelCallback");
                throw null;
            }
            this.title = title;
            this.message = message;
            this.sureText = sureText;
            this.cancelText = cancelText;
            // The wildcard parameters accept callbacks written for supertypes of Boolean and View.
            // The cast to the stored types is unchecked, but invoking them with a Boolean and a
            // View still matches what they accept.
            this.sureCallback = (Function1<Boolean, Unit>) sureCallback;
            this.cancelCallback = (Function2<Boolean, View, Unit>) cancelCallback;
        }
    }

    public GamingNetworkDialogView(FrameLayout parent) {
        this.parent = parent;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing true attaches the inflated root to parent at once, so it is already a child of
        // parent before the first show.
        NetworkRemindDialogBinding inflated = NetworkRemindDialogBinding.inflate(inflater, this.parent, true);
        // The check message is a fixed label that only appears in the exception text.
        Intrinsics.checkNotNullExpressionValue(inflated, "GamingDialogMobileNetwor\u2026t.context), parent, true)");
        binding = inflated;
    }

    /**
     * Shows the dialog with the params' texts, back in the parent if a button closed it before;
     * each button tells its callback whether "no remind" is ticked, then closes the dialog.
     */
    public final void show(NetworkDialogParams params) {
        // Adding back only when detached avoids the exception that addView throws for a child that
        // already has a parent.
        if (binding.rootView.getParent() == null) {
            parent.addView(binding.rootView);
        }
        binding.titleText.setText(params.title);
        binding.messageText.setText(params.message);
        binding.confirmButton.setText(params.sureText);
        binding.cancelButton.setText(params.cancelText);
        // New listeners are built from the current params on every call, not once in the
        // constructor.
        ViewUtils.setOnClickFastHandler(binding.confirmButton, new SureClickListener(this, params));
        ViewUtils.setOnClickFastHandler(binding.cancelButton, new CancelClickListener(this, params));
    }
}
