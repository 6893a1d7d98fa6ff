/*
 * A FragmentStatePagerAdapter that builds one SlideFragment page per AppItem. getItem copies the
 * app's name, image and link, plus the shared ad flag, into the fragment's arguments, and the
 * fragment reads them back in onCreateView. Because the page carries its data as arguments, the
 * framework can recreate it from saved state. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
 * page in view is resumed.
 */
package app.ads.library.more.apps.shared.core.adapter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.ads.library.more.apps.shared.core.LayoutIds
import app.ads.library.more.apps.shared.core.model.AppItem
import app.res.drawable.ViewIds
import com.bumptech.glide.Glide

/**
 * The slider's pages, one per app; showAdLabel puts the "Ad" label on each page.
 */
class SliderAdapter(fm: FragmentManager, private val apps: List<AppItem>, private val showAdLabel: Boolean) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = apps.size

    /**
     * Each call builds a new fragment. The adapter holds no pages of its own and leaves saving and
     * restoring them to FragmentStatePagerAdapter.
     */
    override fun getItem(position: Int): Fragment = SlideFragment().apply {
        arguments = Bundle().apply {
            putString("name", apps[position].name)
            putString("image", apps[position].image)
            putString("link", apps[position].link)
            putBoolean("ad", showAdLabel)
        }
    }

    /** One page: the app's picture and name; a tap or the install button opens its store link. */
    class SlideFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val args = requireArguments()
            val view = inflater.inflate(LayoutIds.more_app_slider_item, container, false)
            Glide.with(this).load(args.getString("image")).into(view.findViewById<ImageView>(ViewIds.imgBackground))
            view.findViewById<TextView>(ViewIds.txtAppName).text = args.getString("name")
            // GONE, not INVISIBLE, so the label takes no room when ads are off.
            view.findViewById<View>(ViewIds.txtAd).visibility = if (args.getBoolean("ad")) View.VISIBLE else View.GONE
            // One listener serves both the page and its install button, so both open the same link
            // through ACTION_VIEW.
            val open = View.OnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(args.getString("link"))))
            }
            view.setOnClickListener(open)
            view.findViewById<View>(ViewIds.btnInstall).setOnClickListener(open)
            return view
        }
    }
}
