package app.sticker.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valtelor.eraser.remover.photo.layers.editor.StickerApi.StickerDataFragment;
import com.valtelor.eraser.remover.photo.layers.editor.activitys.StickerActivity;

import app.api.model.ParameterItem;

import java.util.ArrayList;

public class StickerPagerAdapter extends FragmentStatePagerAdapter {

    public final ArrayList<ParameterItem> items;

    public final boolean enabled;
    public final StickerActivity stickerActivity;
    public final Context context;


    public StickerPagerAdapter(FragmentManager fm, ArrayList<ParameterItem> items,
                               boolean enabled, StickerActivity stickerActivity,
                               Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
        this.enabled = enabled;
        this.stickerActivity = stickerActivity;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Fragment getItem(int i) {
        return new StickerDataFragment(i, stickerActivity,context);
    }
}
