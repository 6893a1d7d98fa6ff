/*
 * Shows a screen of promoted apps fetched through ApiClient: first a loading panel, then either a
 * rotating slider with two three-column grids, or an offline or error panel. onCreate binds the
 * views, wires the listeners and calls setupContent, which runs a background network check that
 * calls loadAppData. The Retrofit callback in loadAppData splits the response into slider,
 * featured and remaining lists and passes them to setupAdapters. The panel visibility, the three
 * lists and the adsLoaded flag are shared by the retry buttons, the broadcast receiver and that
 * callback, and each of these can start a new load.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.solvetor.animation.maker.video.effect.myadslibrary.receiver.NetworkChangeReceiver;
import com.solvetor.animation.maker.video.effect.myadslibrary.widgets.LockableNestedScrollView;
import com.solvetor.animation.maker.video.effect.myadslibrary.widgets.SlideViewPager;

import app.flags.AdFlags;
import app.res.drawable.DrawableIds;
import app.ads.library.more.apps.shared.core.LayoutIds;
import app.res.drawable.ViewIds;
import app.ads.library.more.apps.shared.core.api.ApiClient;
import app.ads.library.more.apps.shared.core.adapter.AppListAdapter;
import app.ads.library.more.apps.shared.core.adapter.SliderAdapter;
import app.ads.library.more.apps.shared.core.model.AppItem;
import app.ads.library.more.apps.shared.core.model.MoreAppsResponse;
import app.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * The activity passes itself to both grid adapters as their click and long-click listener, so
 * every item tap in either grid comes back to onAppClick.
 */
public class MoreAppActivity extends AppCompatActivity implements AppListAdapter.OnAppClickListener, AppListAdapter.OnAppLongClickListener {

    /**
     * Its scrolling stays locked while the loading panel shows, and setupAdapters unlocks it once
     * content is bound.
     */
    LockableNestedScrollView nestedScrollView;
    /**
     * Only one of these three panels is made visible at a time, and whichever path changes the
     * state hides the other two.
     */
    ConstraintLayout offlineLayout, errorLayout, loadingLayout;

    /**
     * Assigned in onCreate after the receivers are registered and before any load starts;
     * background tasks read it for network checks and toasts.
     */
    private Context context;
    private RecyclerView appList, newReleaseAppList;
    /**
     * Backs the main grid; loadAppData replaces it with the response list, without the filtered
     * item and the featured items.
     */
    private ArrayList<AppItem> apps;
    /**
     * Keeps every app from the response except the filtered link, featured ones included, because
     * it is copied before the featured items are removed from apps.
     */
    private ArrayList<AppItem> sliderApps;
    /**
     * Backs the second grid; it holds the items flagged featured, topped up to three when exactly
     * two are flagged.
     */
    private ArrayList<AppItem> featuredApps;
    /**
     * Only created and cleared here; no view reads it.
     */
    private ArrayList<?> placeholderList;
    private AppListAdapter appListAdapter;
    private AppListAdapter newReleaseAdapter;

    private SliderAdapter adSliderAdapter;
    private ImageButton backButton;
    private ImageButton shareButton;
    private SlideViewPager adSlider;

    /**
     * Shared by the page listener and the slideshow runnable, so a manual swipe moves the point
     * where auto-advance continues.
     */
    private int slideIndex = 0;
    private Handler handler;
    private Runnable slideRunnable;
    /**
     * Set by the first online load in setupContent; Receiver reads it to decide whether a
     * broadcast should trigger a load or only reset it.
     */
    private boolean adsLoaded;
    private Receiver receiver;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    NetworkChangeReceiver networkChangeReceiver;

    /**
     * Runs from background AsyncTasks, so the panel changes go through runOnUiThread, and the
     * request is queued asynchronously rather than run on the calling thread.
     */
    private void loadAppData() {
        Log.d("MoreAppActivity", "getAppData: ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.setSmoothScrollingEnabled(false);
                nestedScrollView.setScrollingEnabled(false);
                offlineLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                nestedScrollView.setVisibility(View.VISIBLE);
                nestedScrollView.setScrollingEnabled(false);

            }
        });
        // Retrofit delivers these callbacks on the Android main thread, so they can touch views
        // and then call setupAdapters directly.
        ApiClient.getInstance().getService().enqueue(new Callback<MoreAppsResponse>() {
            @Override
            public void onResponse(Call<MoreAppsResponse> call, Response<MoreAppsResponse> response) {


                Log.d("MoreAppActivity", "onResponse: ");


                apps.clear();
                featuredApps.clear();

                MoreAppsResponse moreApps = response.body();
                // A missing body, a null list or an empty list all end in the error panel, with no
                // change to the adapters.
                if (moreApps == null || moreApps.getApps() == null || moreApps.getApps().size() <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            nestedScrollView.setSmoothScrollingEnabled(true);
                            loadingLayout.setVisibility(View.GONE);
                            offlineLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            nestedScrollView.setVisibility(View.GONE);
                        }
                    });
                    return;
                }
                apps = moreApps.getApps();


                if (sliderApps == null) {
                    sliderApps = new ArrayList<>();
                }

                sliderApps.clear();
                // The copy is taken before any removal below, so the slider shows featured apps
                // that the main grid drops.
                sliderApps.addAll(moreApps.getApps());

                // Removes only the first app whose link contains the package id used in the share
                // text; the break ends the loop right after the removal, so the index never runs
                // past the shrunken list.
                for(int i=0;i<apps.size();i++)
                {
                    AppItem app = apps.get(i);
                    if(app.getLink().contains("com.valtelor.eraser.remover.photo.layers.editor"))
                    {
                        apps.remove(app);
                        break;
                    }
                }

                // The same single-match removal is applied to the slider list, which is a separate
                // copy.
                for(int i=0;i<sliderApps.size();i++)
                {
                    AppItem app = sliderApps.get(i);
                    if(app.getLink().contains("com.valtelor.eraser.remover.photo.layers.editor"))
                    {
                        sliderApps.remove(app);
                        break;
                    }
                }

                featuredApps.clear();
                // Collects featured items in response order; for example, flags on items 2 and 5
                // give featuredApps [item2, item5].
                for (int i = 0; i < apps.size(); i++) {
                    if (apps.get(i).isFeatured()) {
                        featuredApps.add(apps.get(i));
                    }
                }
                if (apps.size() > 0) {
                    // Runs after featuredApps is filled, so the featured items are copied out
                    // before they are removed here. The size check guards the unconditional get(0)
                    // in removeFeaturedApps.
                    removeFeaturedApps(apps, 0);
                }

                // Exactly two featured items are padded to three with the head of the remaining
                // list, and that item then leaves the main grid. With featured [B, D] and apps [A,
                // C, E], the result is featured [B, D, A] and apps [C, E].
                if (featuredApps.size() == 2) {
                    featuredApps.add(apps.get(0));
                    apps.remove(0);
                }
                setupAdapters();




            }

            @Override
            public void onFailure(Call<MoreAppsResponse> call, Throwable t) {
                Log.d("MoreAppActivity", "onFailure: " + t.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Pauses 1000 ms before picking a panel, then hides all four views.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        nestedScrollView.setSmoothScrollingEnabled(true);
                        loadingLayout.setVisibility(View.GONE);
                        offlineLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                        nestedScrollView.setVisibility(View.GONE);

                        // A failed call shows the offline panel when the device has no network and
                        // the error panel otherwise.
                        if (!NetworkUtils.isOnline(context)) {
                            offlineLayout.setVisibility(View.VISIBLE);
                        } else {
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels, or 0
     * when the identifier is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Needs bindViews and the prefs to be set first, because it uses the view fields and reads the
     * spotlight flag.
     */
    @SuppressLint("StaticFieldLeak")
    private void setupContent() {

        apps = new ArrayList<>();
        sliderApps = new ArrayList<>();
        placeholderList = new ArrayList<>();
        featuredApps = new ArrayList<>();

        offlineLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);



        // Loads the background drawable through Glide, sized down with override(400).
        Glide.with(this).load(DrawableIds.ads_bg).override(400).into((ImageView) findViewById(ViewIds.imageBackground));

        // When offline at start, the offline panel shows and scrolling is locked. The background
        // task below then skips the load, leaving the retry buttons or a network broadcast to
        // start it.
        if (!NetworkUtils.isOnline(this)) {
            offlineLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.GONE);
            nestedScrollView.setSmoothScrollingEnabled(false);
            nestedScrollView.setScrollingEnabled(false);
        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                if (NetworkUtils.isOnline(context)) {
                    // The flag is raised before the load starts, so Receiver's first broadcast
                    // while online clears it instead of starting a second load.
                    adsLoaded = true;
                    loadAppData();
                }
                return null;
            }
        }.execute();



        adSlider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                slideIndex = position;
                if (position == 0) {
                    ((ImageView) findViewById(ViewIds.iv_first)).setImageResource(DrawableIds.ad_ic_dot_select);
                    ((ImageView) findViewById(ViewIds.iv_second)).setImageResource(DrawableIds.ad_ic_dot);
                    ((ImageView) findViewById(ViewIds.iv_last)).setImageResource(DrawableIds.ad_ic_dot);
                } else if (position == 1) {
                    ((ImageView) findViewById(ViewIds.iv_first)).setImageResource(DrawableIds.ad_ic_dot);
                    ((ImageView) findViewById(ViewIds.iv_second)).setImageResource(DrawableIds.ad_ic_dot_select);
                    ((ImageView) findViewById(ViewIds.iv_last)).setImageResource(DrawableIds.ad_ic_dot);
                } else {
                    ((ImageView) findViewById(ViewIds.iv_first)).setImageResource(DrawableIds.ad_ic_dot);
                    ((ImageView) findViewById(ViewIds.iv_second)).setImageResource(DrawableIds.ad_ic_dot);
                    ((ImageView) findViewById(ViewIds.iv_last)).setImageResource(DrawableIds.ad_ic_dot_select);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The flag defaults to true when the key is absent, so a fresh install disables the scroll
        // view.
        boolean isShowSpotlight = prefs.getBoolean("isShowSpotlight", true);


        if(isShowSpotlight)
        {
            nestedScrollView.setEnabled(false);
        }




        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY) {
                    // on scrolled down
                    Log.i("MoreAppActivity", "Scroll DOWN");
                    // The hide point is the status bar height divided by 2.5; a 63 px bar gives
                    // 25.2, so scrolling down past 25 px hides the back button, the share button
                    // and the title.
                    double hideThreshold = getStatusBarHeight() / 2.5;

                    if (hideThreshold < scrollY) {

                        backButton.setVisibility(View.INVISIBLE);
                        shareButton.setVisibility(View.INVISIBLE);
                        findViewById(ViewIds.txtToolbarTitle).setVisibility(View.INVISIBLE);

                    }


                }
                // Any upward scroll shows them again, whatever the offset.
                if (scrollY < oldScrollY) {
                    // on scrolled up
                    Log.i("MoreAppActivity", "Scroll UP");
                    backButton.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.VISIBLE);
                    findViewById(ViewIds.txtToolbarTitle).setVisibility(View.VISIBLE);

                }

                if (scrollY == 0) {
                    Log.i("MoreAppActivity", "TOP SCROLL");


                }

                // The top and bottom checks only log, and do not change any view.
                if (scrollY == (v.getMeasuredHeight() - v.getChildAt(0).getMeasuredHeight())) {
                    Log.i("MoreAppActivity", "BOTTOM SCROLL");


                }
            }
        });


    }


    private void setupClickListeners() {
        // Returning true consumes every touch on the app bar, so touches there do not reach the
        // views behind it.
        findViewById(ViewIds.appBar).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared interstitial flag before the chooser opens; onBackPressed and
                // onDestroy clear it.
                AdFlags.Companion.setInterstitialShown(true);

                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Background CutOut");

                    String shareMessage = "\nGo with Background CutOut remove background for image.\n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.valtelor.eraser.remover.photo.layers.editor&hl=en";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    // Any exception thrown while building or starting the chooser is swallowed, so
                    // a failed share leaves the screen unchanged.
                    startActivity(Intent.createChooser(sendIntent, "Choose One"));
                } catch (Exception e) {
                }
            }
        });

        // Both retry buttons run the same check off the main thread; they load when online and
        // otherwise show a toast through runOnUiThread.
        findViewById(ViewIds.txtRetry).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onClick(View v) {


                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        Log.d("MoreAppActivity", "doInBackground: " + NetworkUtils.isOnline(context));
                        if (NetworkUtils.isOnline(context)) {
                            loadAppData();
                        } else {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(context, "Please turn on internet.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        return null;
                    }
                }.execute();


            }
        });
        findViewById(ViewIds.txtRetry1).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onClick(View v) {

                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        Log.d("MoreAppActivity", "doInBackground: " + NetworkUtils.isOnline(context));
                        if (NetworkUtils.isOnline(context)) {
                            loadAppData();
                        } else {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(context, "Please turn on internet.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        return null;
                    }
                }.execute();

            }
        });


    }

    /**
     * Must run after setContentView and before setupClickListeners and setupContent, which use
     * these fields.
     */
    private void bindViews() {
        adSlider = findViewById(ViewIds.adSlider);
        appList = findViewById(ViewIds.appList);
        newReleaseAppList = findViewById(ViewIds.newReleaseAppList);
        backButton = findViewById(ViewIds.imgBtnBack);
        shareButton = findViewById(ViewIds.imgBtnShare);
        nestedScrollView = findViewById(ViewIds.nestedScrollview);
        offlineLayout = findViewById(ViewIds.ctOffline);
        errorLayout = findViewById(ViewIds.ctError);
        loadingLayout = findViewById(ViewIds.cl_loading);
    }

    /**
     * Walks the list by index and removes featured items in place; after a removal, the decrement
     * holds the index steady for the item that shifted into that slot. For example, [F, A, F, B]
     * from index 0 goes to [A, F, B], then [A, B], and stops once the index reaches size minus
     * one.
     */
    private void removeFeaturedApps(ArrayList<AppItem> apps, int i) {
        Log.d("MoreAppActivity", "removeTrendingApp: " + apps.size() + " = " + i);
        if (apps.get(i).isFeatured()) {
            apps.remove(i);
            i--;
        }
        i++;
        // The stop test runs before the next call, so recursion depth is bounded by the list
        // length.
        if (i >= apps.size() - 1) {
            return;
        }
        removeFeaturedApps(apps, i);
    }

    /**
     * Sets or clears the given bits in the window's layout flags, then writes the attributes back
     * so the change takes effect.
     */
    private void setWindowFlag(final int bits, boolean on) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (on) {
            layoutParams.flags |= bits;
        } else {
            layoutParams.flags &= ~bits;
        }
        window.setAttributes(layoutParams);
    }

    /**
     * Advances the slider every 5000 ms and wraps to 0 at getCount(). Each call removes the
     * earlier chain and makes a new Handler and runnable, so one chain runs after each reload.
     */
    private void startSlideshow() {
        // Dropping the old runnable first keeps a reload from leaving two chains that each advance
        // the slider.
        if (handler != null) handler.removeCallbacks(slideRunnable);
        handler = new Handler();
        slideRunnable = new Runnable() {
            @Override
            public void run() {
                slideIndex++;
                // With three slides, the index runs 1, 2, 0 and repeats, one step every five
                // seconds.
                if (slideIndex >= adSliderAdapter.getCount()) {
                    slideIndex = 0;
                }
                adSlider.setCurrentItem(slideIndex);
                if (handler != null && slideRunnable != null) {
                    handler.postDelayed(slideRunnable, 5000);
                }
            }
        };
        handler.postDelayed(slideRunnable, 5000);
    }



    /**
     * The decor view flags let the layout draw under the status bar. On KitKat the status bar is
     * translucent, and on Lollipop and later the flag is cleared and the bar color set
     * transparent.
     */
    private void setupStatusBar() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT && currentApiVersion < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }


    /**
     * Called from the response callback after all three lists are filled. It unlocks scrolling,
     * lets the toolbar scroll away and come back on any upward scroll, hides the loading panel and
     * builds new adapters over the current lists.
     */
    private void setupAdapters() {
        placeholderList.clear();
        nestedScrollView.setScrollingEnabled(true);
        Toolbar toolbar = findViewById(ViewIds.toolBar);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();


        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        toolbar.setLayoutParams(params);
        loadingLayout.setVisibility(View.GONE);
        // Both grids use three columns, matching the three featured slots that loadAppData aims
        // for.
        appList.setLayoutManager(new GridLayoutManager(context, 3));
        appList.setItemAnimator(new DefaultItemAnimator());
        appListAdapter = new AppListAdapter(context, apps, this, Color.BLACK, this);
        appList.setAdapter(appListAdapter);

        newReleaseAppList.setLayoutManager(new GridLayoutManager(context, 3));
        newReleaseAppList.setItemAnimator(new DefaultItemAnimator());
        newReleaseAdapter = new AppListAdapter(context, featuredApps, this, Color.BLACK, this);
        newReleaseAppList.setAdapter(newReleaseAdapter);

        // The slider adapter is built over sliderApps, so its page count follows that list, and
        // the slideshow restarts against the new adapter.
        adSliderAdapter = new SliderAdapter(getSupportFragmentManager(), sliderApps, false);
        adSlider.setAdapter(adSliderAdapter);
        startSlideshow();
    }

    @Override
    public void onAppClick(AppItem app) {
        // Opens the item's link with a view intent, leaving the system to pick the handler.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getLink())));
    }

    // A long press opens the store page as a tap does.
    @Override
    public void onAppLongClick(AppItem app) {
        onAppClick(app);
    }

    @Override
    public void onBackPressed() {
        // Clears the shared flag after the default back handling runs.
        super.onBackPressed();
        AdFlags.Companion.setInterstitialShown(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_more_app);
        // The shared interstitial flag stays set while this screen is open.
        AdFlags.Companion.setInterstitialShown(true);
        setupStatusBar();
        // The layout draws under the status bar, so the app bar is padded down by the bar's height
        // to keep its content visible.
        findViewById(ViewIds.appBar).setPadding(0, getStatusBarHeight(), 0, 0);

        // The two receivers work together: the connectivity receiver listens for network changes,
        // and Receiver listens for the custom action and may reload.
        receiver = new Receiver();
        networkChangeReceiver = new NetworkChangeReceiver();
        // From API 33 a receiver of other than system broadcasts names its export flag; the custom
        // one comes from this app only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(receiver, new IntentFilter(NetworkChangeReceiver.ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(receiver, new IntentFilter(NetworkChangeReceiver.ACTION));
        }

        context = this;
        // The prefs must exist before setupContent, which reads the spotlight flag from this
        // private "data" file.
        prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        bindViews();
        setupClickListeners();
        setupContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdFlags.Companion.setInterstitialShown(false);
        // Stops the slideshow chain so no delayed slide change runs after the activity is gone,
        // then unregisters both receivers registered in onCreate.
        if (handler != null) handler.removeCallbacks(slideRunnable);

        unregisterReceiver(networkChangeReceiver);
        unregisterReceiver(receiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * An inner class, so it can call loadAppData and read the activity's adsLoaded and context.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("MoreAppActivity", "onReceive: ads ");
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voids) {

                    // It loads only when online and nothing is marked loaded. Any other case
                    // clears the flag, so after the first load from setupContent, the next
                    // broadcast clears it and a later online one reloads.
                    if (NetworkUtils.isOnline(MoreAppActivity.this.context) && !adsLoaded) {
                        loadAppData();
                    } else {
                        adsLoaded = false;
                    }


                    return null;
                }
            }.execute();

        }
    }
}
