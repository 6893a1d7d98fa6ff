/*
 * Fills the inflated dialog_unlock layout with the constructor's logo and texts in onCreateView
 * and wires its three taps to the listener. No handler in this class dismisses the dialog, so the
 * listener decides whether and when it goes away.
 */
package com.valtelor.eraser.remover.photo.layers.editor.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.valtelor.eraser.remover.photo.layers.editor.R

/**
 * Asks how to open a locked item: "subscribe" (the paywall) or "watchAd" (a rewarded ad);
 * closing it answers "close". The caller's listener gets the answer and this dialog.
 */
class UnlockDialogFragment(
    private val title: String,
    private val subtitle: String,
    private val description: String,
    private val logoResId: Int,
    private val btnText: String,
    private val reasonOfView: String,
    private val listener: (String, UnlockDialogFragment) -> Unit
) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Setting a transparent window background means only the inflated layout's own background
        // is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.dialog_unlock, container, false)
        view.findViewById<ImageView>(R.id.ivUnlockLogo).setImageResource(logoResId)
        view.findViewById<TextView>(R.id.tvUnlockTitle).text = title
        view.findViewById<TextView>(R.id.tvUnlockSubtitle).text = subtitle
        view.findViewById<TextView>(R.id.tvUnlockDescription).text = description
        view.findViewById<TextView>(R.id.tvUnlockWatch).text = btnText
        view.findViewById<TextView>(R.id.tvUnlockReason).text = reasonOfView
        // Each handler passes this fragment along with its answer, so the listener can call
        // dismiss on it.
        view.findViewById<View>(R.id.btnUnlockSubscribe).setOnClickListener { listener("subscribe", this) }
        view.findViewById<View>(R.id.btnUnlockWatch).setOnClickListener { listener("watchAd", this) }
        view.findViewById<View>(R.id.ivUnlockClose).setOnClickListener { listener("close", this) }
        return view
    }

    /**
     * This is false before the dialog exists and after it has gone, and true only while its window
     * is showing.
     */
    fun isDialogShown(): Boolean = dialog?.isShowing == true
}
