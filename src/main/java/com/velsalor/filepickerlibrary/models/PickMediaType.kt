/*
 * Lists the image/video choices as an enum that @Parcelize makes Parcelable for Intents and
 * Bundles.
 */
package com.velsalor.filepickerlibrary.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class PickMediaType : Parcelable {
    ImageOnly,
    VideoOnly,
    ImageAndVideo,
}
