package app.exposure.pager;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import c.p.d.p;

import com.valtelor.eraser.remover.photo.layers.editor.ExposureApiImage.ExposureBGDataFragment;
import com.valtelor.eraser.remover.photo.layers.editor.activitys.ExposureBgActivity;

import app.api.model.ParameterItem;

import java.util.ArrayList;

public class ExposurePagerAdapter extends p {

    public final ArrayList<ParameterItem> items;

    public final boolean enabled;
    public final ExposureBgActivity exposureBgActivity;
    public final Context context;


    @SuppressLint("WrongConstant")
    public ExposurePagerAdapter(FragmentManager fm, ArrayList<ParameterItem> items,
                                boolean enabled, ExposureBgActivity exposureBgActivity,
                                Context context) {
        super(fm, 1);
        this.items = items;
        this.enabled = enabled;
        this.exposureBgActivity = exposureBgActivity;
        this.context = context;
    }

    @Override
    public int e() {
        return this.items.size();
    }

    @Override
    public Fragment u(int i) {
        return new ExposureBGDataFragment(i, exposureBgActivity,context);
    }
}
