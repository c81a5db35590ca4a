package com.payu.threedsui.utils

import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

/**
 * Starts the logo animation again each time it ends, so it loops while the view shows it.
 */
class AnimationEndCallback(
    private val view: AppCompatImageView,
    private val drawable: AnimatedVectorDrawableCompat
) : Animatable2Compat.AnimationCallback() {
    override fun onAnimationEnd(d: Drawable) {
        view.post { drawable.start() }
    }
}
