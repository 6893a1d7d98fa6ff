package app.cyberel.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valtelor.eraser.remover.photo.layers.editor.BGApiImage.BGtDataFragment;
import com.valtelor.eraser.remover.photo.layers.editor.activitys.BGActivity;

import app.api.model.ParameterItem;

import java.util.ArrayList;

/**
 * Supplies the pages of a ViewPager, one per sub-category in items, each a new BGtDataFragment
 * built from its position, the BGActivity and the context. The fragment gets the index rather than
 * the item, so its data must be looked up by position.
 */
public class EditorPagerAdapter extends FragmentStatePagerAdapter {

    public final ArrayList<ParameterItem> items;

    public final boolean enabled;
    public final BGActivity bgActivity;
    public final Context context;


    public EditorPagerAdapter(FragmentManager fm, ArrayList<ParameterItem> items,
                              boolean enabled, BGActivity bgActivity, Context context) {
        // Only the visible page's fragment is resumed; the others stay at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
        this.enabled = enabled;
        this.bgActivity = bgActivity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // items must be non-null; an empty list gives no pages.
        return this.items.size();
    }

    @Override
    public Fragment getItem(int i) {
        return new BGtDataFragment(i, bgActivity,context);
    }
}
