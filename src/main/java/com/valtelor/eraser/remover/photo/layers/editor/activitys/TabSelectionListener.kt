package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.graphics.Color
import android.widget.TextView
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.google.android.material.tabs.TabLayout

/**
 * Updates ComboActivity.selectedTab on every tab callback and recolours that tab's custom textTab
 * view.
 */
class TabSelectionListener(private val activity: ComboActivity) : TabLayout.d_2 {
    /**
     * Paints the tab white, the same colour loadCombos gives tab 0.
     */
    override fun a(tab: TabLayout.g_2) {
        activity.selectedTab = tab.g()
        try {
            val customView = tab.e()
            if (customView != null) {
                val tabTextView = customView.findViewById<TextView>(R.id.textTab)
                tabTextView?.setTextColor(Color.WHITE)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Also paints white, so any repeated callback on a tab keeps it highlighted.
     */
    override fun b(tab: TabLayout.g_2) {
        activity.selectedTab = tab.g()
        try {
            val customView = tab.e()
            if (customView != null) {
                val tabTextView = customView.findViewById<TextView>(R.id.textTab)
                tabTextView?.setTextColor(Color.WHITE)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Paints the tab black. A tab with no custom view, such as one with an empty name, is left
     * unchanged.
     */
    override fun c(tab: TabLayout.g_2) {
        activity.selectedTab = tab.g()
        try {
            val customView = tab.e()
            if (customView != null) {
                val tabTextView = customView.findViewById<TextView>(R.id.textTab)
                tabTextView?.setTextColor(Color.BLACK)
            }
        } catch (e: Exception) {
        }
    }

}
