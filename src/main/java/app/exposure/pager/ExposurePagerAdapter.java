package app.exposure.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valtelor.eraser.remover.photo.layers.editor.ExposureApiImage.ExposureBGDataFragment;
import com.valtelor.eraser.remover.photo.layers.editor.activitys.ExposureBgActivity;

import app.api.model.ParameterItem;

import java.util.ArrayList;

/**
 * Supplies the pages of a ViewPager, one per sub-category in items, each a new
 * ExposureBGDataFragment built from its position, the ExposureBgActivity and the context. The
 * fragment gets only the index, so it must find its data by position in a list ordered like items.
 */
public class ExposurePagerAdapter extends FragmentStatePagerAdapter {

    public final ArrayList<ParameterItem> items;

    public final boolean enabled;
    public final ExposureBgActivity exposureBgActivity;
    public final Context context;


    public ExposurePagerAdapter(FragmentManager fm, ArrayList<ParameterItem> items,
                                boolean enabled, ExposureBgActivity exposureBgActivity,
                                Context context) {
        // With this behaviour only the visible page's fragment is resumed; the others stay at
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
        this.enabled = enabled;
        this.exposureBgActivity = exposureBgActivity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // items must be non-null; an empty list gives a pager with no pages.
        return this.items.size();
    }

    @Override
    public Fragment getItem(int i) {
        return new ExposureBGDataFragment(i, exposureBgActivity,context);
    }
}
