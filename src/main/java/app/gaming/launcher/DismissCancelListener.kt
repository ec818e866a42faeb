/*
 * Turns a dialog dismissal into a cancel callback unless a button click has already set the shared
 * flag, passing the stored SimpleDialog instead of the dismissed interface.
 */
package app.gaming.launcher

import android.content.DialogInterface
import app.ui.dialog.SimpleDialog
import kotlin.jvm.internal.Ref

class DismissCancelListener(private val wasCancelled: Ref.BooleanRef,
                            private val cancelListener: DialogInterface.OnCancelListener?,
                            private val dialog: SimpleDialog) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        if (!wasCancelled.element) {
            cancelListener?.onCancel(this.dialog)
        }
    }
}
