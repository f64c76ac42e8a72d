// Stand-in for the device's window manager laying out dialog windows. Under Robolectric, with a
// screen wider than its default 320dp, a wrap-content dialog window is measured at more than one
// width on every layout pass, and a Compose text field inside it then never lets Compose go idle.
// Dialogs here take the screen's width anyway, so the window is given that width when it shows.
// Registered for the start and the tests in robolectric.properties.
package com.valrevel.stub.device

import android.app.Dialog
import android.view.ViewGroup
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDialog

@Implements(Dialog::class)
class ShadowDialogWindow : ShadowDialog() {
    @RealObject
    private lateinit var dialog: Dialog

    @Implementation
    override fun show() {
        // Unlike the real Dialog.show, the window is always laid out at the full screen width.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        super.show()
    }
}
