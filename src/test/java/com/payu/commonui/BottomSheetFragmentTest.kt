/*
 * Shows a BottomSheetFragment in an AppCompat activity and checks four things: it inflates the
 * layout named by the layoutId argument, it hands that view to its listener, it ignores taps
 * outside the sheet, and it reports a close exactly once when back dismisses it. The main Looper
 * is idled after each step so fragment transactions and dialog changes settle before assertions.
 */
package com.payu.commonui

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.payu.commonui.model.widgets.BottomSheetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BottomSheetFragmentTest {
    @Test
    fun showsLayoutFromArgumentAndReportsCancel() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup because AppCompatActivity needs an AppCompat theme when it
        // is created.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()
        var inflated: View? = null
        var closes = 0
        val sheet = BottomSheetFragment().apply {
            arguments = Bundle().apply { putInt("layoutId", android.R.layout.simple_list_item_1) }
            listener = object : BottomSheetFragment.BottomSheetListener {
                override fun handleBottomSheetClose() { closes++ }
                override fun getInflatedView(view: View, bottomSheetFragment: BottomSheetFragment) {
                    (view as TextView).text = "Pay now"
                    inflated = view
                }
            }
        }
        sheet.show(activity.supportFragmentManager, "sheet")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = sheet.dialog as BottomSheetDialog
        assertTrue(dialog.isShowing)
        // The listener received the same TextView that the dialog shows.
        assertSame(inflated, dialog.findViewById<TextView>(android.R.id.text1))
        // A tap on the touch_outside area leaves the dialog showing and the listener uncalled.
        dialog.findViewById<View>(com.google.android.material.R.id.touch_outside)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isShowing)
        assertEquals(0, closes)
        // Back dismisses the dialog and calls handleBottomSheetClose exactly once.
        dialog.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals(1, closes)
    }
}
