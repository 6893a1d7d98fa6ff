package com.valtelor.eraser.remover.photo.layers.editor.activitys

import android.graphics.Color
import android.widget.TextView
import com.valtelor.eraser.remover.photo.layers.editor.R
import com.google.android.material.tabs.TabLayout

class TabSelectionListener(
    private val activity: StickerActivity
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        // All three callbacks write the tab position. A switch fires onTabUnselected for the old
        // tab and then onTabSelected for the new one, so the last write is the new tab's position.
        activity.selectedTab = tab.position
        try {
            // Tabs with no custom view, such as those whose category name is empty, make !! throw
            // here; the catch skips the recolouring for them.
            val customView = tab.customView!!
            val tabTextView = customView.findViewById<TextView>(R.id.textTab)
            tabTextView.setTextColor(Color.WHITE)
        } catch (e: Exception) {
            // ignore safely
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        activity.selectedTab = tab.position
        try {
            val customView = tab.customView!!
            val tabTextView = customView.findViewById<TextView>(R.id.textTab)
            tabTextView.setTextColor(Color.BLACK)
        } catch (e: Exception) {
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        activity.selectedTab = tab.position
        try {
            val customView = tab.customView!!
            val tabTextView = customView.findViewById<TextView>(R.id.textTab)
            tabTextView.setTextColor(Color.WHITE)
        } catch (e: Exception) {
        }
    }
}
