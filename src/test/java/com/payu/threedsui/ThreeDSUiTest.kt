/*
 * Robolectric tests for two helpers. ConnectionUtils must report no network for capabilities
 * without a transport, a network once WiFi is added, and none again when the default network goes
 * inactive. It must also hide a soft keyboard shown for a focused field. ProgressDialog must fill
 * its window, keep its loader animating through seconds of main-looper time, stay open on a touch
 * outside it and close on back. Each test builds a fresh Activity to host what it checks.
 */
package com.payu.threedsui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.MotionEvent
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.payu.threedsui.utils.ConnectionUtils
import com.payu.threedsui.utils.ProgressDialog
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class ThreeDSUiTest {
    @Test
    fun networkAndKeyboard() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val cm = activity.getSystemService(ConnectivityManager::class.java)!!
        // Fresh capabilities carry no transport, which the first check must read as no network.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        assertFalse(ConnectionUtils.isNetworkAvailable(activity))
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        assertTrue(ConnectionUtils.isNetworkAvailable(activity))
        // WiFi is still present, so this flag alone must turn the answer back to false.
        shadowOf(cm).setDefaultNetworkActive(false)
        assertFalse(ConnectionUtils.isNetworkAvailable(activity))

        val field = EditText(activity)
        activity.setContentView(field)
        field.requestFocus()
        val imm = activity.getSystemService(InputMethodManager::class.java)!!
        imm.showSoftInput(field, 0)
        assertTrue(shadowOf(imm).isSoftInputVisible)
        ConnectionUtils.hideKeyboard(activity)
        assertFalse(shadowOf(imm).isSoftInputVisible)
    }

    @Test
    fun progressDialogLoopsLogoAndCancelsOnBackOnly() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = ProgressDialog(activity)
        dialog.show()
        // Runs the posted show work so the window is laid out before its size and decor view are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowChoreographer.setPaused(true)
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.window!!.attributes.width)
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.window!!.attributes.height)
        val logo = dialog.findViewById<AppCompatImageView>(com.payu.threedsui.R.id.payu_progress_loader)!!
        val animation = logo.drawable as AnimatedVectorDrawableCompat
        val screen = dialog.window!!.decorView
        screen.draw(Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)))
        assertTrue(animation.isRunning)
        // Five idles of 500 ms move the looper 2.5 seconds on; the logo must still be animating,
        // so it is expected to repeat rather than stop after one pass.
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }
        assertTrue(animation.isRunning)
        // The point (-40, -40) lies outside the dialog, which must stay open, so only back is
        // expected to cancel it.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -40f, -40f, 0))
        assertTrue(dialog.isShowing)
        dialog.onBackPressed()
        assertFalse(dialog.isShowing)
    }
}
