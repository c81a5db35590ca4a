/*
 * Shows a bottom sheet whose content comes from the layout id passed in the "layoutId" argument.
 * It reports back through a BottomSheetListener, which is either assigned before attach or taken
 * from the host context. The listener gets the inflated view and this fragment once the view
 * exists, so the caller binds the content itself, and it is told when the sheet is cancelled.
 */
package com.payu.commonui.model.widgets

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.payu.commonui.R

class BottomSheetFragment: BottomSheetDialogFragment() {

    var listener: BottomSheetListener? = null

    private var layoutId: Int? = null
    companion object {}

    override fun getTheme(): Int {
        return R.style.PayU_BottomSheetDialogTheme
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A listener assigned beforehand is kept. Otherwise the context is used only if it
        // implements BottomSheetListener, and if it doesn't the listener stays null.
        listener = listener ?: context as? BottomSheetListener ?: return
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.handleBottomSheetClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "layoutId" argument must be set before creation. With no arguments at all, layoutId
        // stays null and the !! in onCreateView throws.
        layoutId = arguments?.getInt("layoutId") ?: return
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.PayU_BottomSheetDialogTheme).also {
            it.setCanceledOnTouchOutside(false)
            // Outside taps don't cancel the sheet and it can't be swiped hidden, so closing goes
            // through cancellation or the caller.
            it.behavior.isHideable = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutId!!, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener?.getInflatedView(view, this)
    }

    interface BottomSheetListener{
        fun handleBottomSheetClose()
        fun getInflatedView(view: View, bottomSheetFragment: BottomSheetFragment)
    }
}
