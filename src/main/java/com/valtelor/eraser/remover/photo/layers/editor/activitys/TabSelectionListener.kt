package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.graphics.Color
import android.widget.TextView
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.google.android.material.tabs.TabLayout

/**
 * Updates the selectedTab of ComboActivity or StickerActivity on every tab callback and recolours
 * that tab's custom textTab view.
 */
class TabSelectionListener private constructor(
    private val setSelectedTab: (Int) -> Unit
) : TabLayout.OnTabSelectedListener {

    constructor(activity: ComboActivity) : this({ activity.selectedTab = it })

    constructor(activity: StickerActivity) : this({ activity.selectedTab = it })

    /**
     * Paints the tab white, the same colour loadCombos gives tab 0.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        // All three callbacks write the tab position. A switch fires onTabUnselected for the old
        // tab and then onTabSelected for the new one, so the last write is the new tab's position.
        setSelectedTab(tab.position)
        try {
            val customView = tab.customView
            if (customView != null) {
                val tabTextView = customView.findViewById<TextView>(R.id.textTab)
                tabTextView?.setTextColor(Color.WHITE)
            }
        } catch (e: Exception) {
            // ignore safely
        }
    }

    /**
     * Also paints white, so any repeated callback on a tab keeps it highlighted.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
        setSelectedTab(tab.position)
        try {
            val customView = tab.customView
            if (customView != null) {
                val tabTextView = customView.findViewById<TextView>(R.id.textTab)
                tabTextView?.setTextColor(Color.WHITE)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Paints the tab black. A tab with no custom view, such as one whose category name is empty,
     * is left unchanged.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
        setSelectedTab(tab.position)
        try {
            val customView = tab.customView
            if (customView != null) {
                val tabTextView = customView.findViewById<TextView>(R.id.textTab)
                tabTextView?.setTextColor(Color.BLACK)
            }
        } catch (e: Exception) {
        }
    }

}
