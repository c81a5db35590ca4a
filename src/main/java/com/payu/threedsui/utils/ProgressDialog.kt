/*
 * Shows a full-screen loading dialog in the AppCompat light theme without an action bar. Its
 * content is an inflated layout whose logo animation starts as soon as the dialog is constructed.
 */
package com.payu.threedsui.utils

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

class ProgressDialog(context: Context) : Dialog(context, R.style.Theme_AppCompat_Light_NoActionBar) {
    init {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(com.payu.threedsui.R.layout.custom_progress_dialog, null, false)
        setContentView(view)

        startLogoAnimation(
            view.findViewById<View>(com.payu.threedsui.R.id.payu_progress_loader) as AppCompatImageView,
            com.payu.threedsui.R.drawable.threeds_payu_logo
        )
        // The back press can dismiss the dialog, but touches outside it cannot.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    fun startLogoAnimation(view: AppCompatImageView, @DrawableRes drawableRes: Int) {
        // create returns null if the drawable cannot be loaded. The null-checked calls then
        // register and start nothing, and the image is cleared.
        val loaderDrawable = AnimatedVectorDrawableCompat.create(view.context, drawableRes)

        // The callback is registered before start(), so it is attached from the first run.
        loaderDrawable?.registerAnimationCallback(AnimationEndCallback(view, loaderDrawable))

        view.setImageDrawable(loaderDrawable)

        loaderDrawable?.start()
    }
}
