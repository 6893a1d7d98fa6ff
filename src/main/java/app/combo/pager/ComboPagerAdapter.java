/*
 * Supplies the pages of a ViewPager, one per sub-category in items, each a new ComboDataFragment
 * built from its position, the ComboActivity and the context. The fragment receives only the
 * index, not the ParameterItem, so it must find its data by position in a list ordered the same
 * way.
 */
package app.combo.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valtelor.eraser.remover.photo.layers.editor.ComboApiImage.ComboDataFragment;
import com.valtelor.eraser.remover.photo.layers.editor.activitys.ComboActivity;

import app.api.model.ParameterItem;

import java.util.ArrayList;

public class ComboPagerAdapter extends FragmentStatePagerAdapter {

    public final ArrayList<ParameterItem> items;

    public final boolean enabled;
    public final ComboActivity comboActivity;
    public final Context context;


    public ComboPagerAdapter(FragmentManager fm, ArrayList<ParameterItem> items,
                             boolean enabled, ComboActivity comboActivity,
                             Context context) {
        // With this behaviour only the visible page's fragment is resumed; the others stay at
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
        this.enabled = enabled;
        this.comboActivity = comboActivity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // items must be non-null; an empty list gives a pager with no pages.
        return this.items.size();
    }

    @Override
    public Fragment getItem(int i) {
        return new ComboDataFragment(i, comboActivity,context);
    }
}
