/*
 * Base activity that gives subclasses a coroutine scope tied to its lifecycle, a fixed setup
 * sequence that runs after content is set, and one shared result launcher. Setting content through
 * either setContentView override runs onPrepare, a network check that may call onNetworkAvailable,
 * onInitViews and onInitListeners, in that order. The job behind the scope is cancelled in
 * onDestroy and replaced in onResume when it is inactive. On each start, when the device is online
 * and no app-open or rewarded flag is set, a counter in shared preferences decides whether a
 * subscription screen is launched with an "AppOpen" extra.
 */
package com.example.ads.helper.demo.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.flags.AdFlags
import com.example.basemodule.common.prefs.BaseSharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

abstract class BaseActivity : AppCompatActivity(), CoroutineScope, View.OnClickListener {
    val tag = javaClass.simpleName
    private var job: Job = Job()
    private var activity: Activity? = null
    /**
     * Passed unchanged to onLauncherResult for every result from launcher, so it must be set
     * before launching, and it holds whichever value was set last.
     */
    var requestCode: Int = 0

    /**
     * Dispatchers.Main makes coroutines launched from this scope start on the main thread unless
     * they switch context.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    fun notifyIfOnline() {
        // Only a validated network counts, so a connected network without internet access does
        // not trigger onNetworkAvailable.
        if (isOnline()) {
            onNetworkAvailable()
        }
    }

    /**
     * Called from both setContentView overrides; onNetworkAvailable can run before onInitViews, so
     * overrides of it must not rely on views set up there.
     */
    fun initAfterContentView() {
        onPrepare()
        notifyIfOnline()
        onInitViews()
        onInitListeners()
    }

    /**
     * Runs before super.onCreate, so the window and content do not exist yet.
     */
    open fun beforeCreate() {
    }

    fun resetJob() {
        // Only a cancelled job is replaced, so work launched before a resume stays tied to the
        // job that onDestroy cancels.
        if (!job.isActive) job = Job()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Registered in a field initializer, which runs during construction, because registration must
     * happen before the activity reaches STARTED.
     */
    val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            onLauncherResult(requestCode, result.resultCode, result.data)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        beforeCreate()
        super.onCreate(null)
        // A null layout id sets no content, so the setup sequence waits until a subclass calls
        // setContentView itself.
        getLayoutResId()?.let { setContentView(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job cancels all coroutines launched in this scope.
        job.cancel()
    }

    override fun onResume() {
        super.onResume()
        setActivity(this)
        resetJob()
    }

    override fun onStart() {
        super.onStart()
        Log.d(
            tag,
            "onStartsdfdsfdsf: BaseActivity Start " + hostActivity.isOnline() + "==" + !AdFlags.appOpenShown + "==" + AdFlags.rewardedShown + "==" + AdFlags.bannerShown + "==" + BaseSharedPreferences(
                this
            ).activityOpen
        )
        // The whole launch logic is skipped when offline or when the app-open or rewarded flag is
        // set.
        if (hostActivity.isOnline() && !AdFlags.appOpenShown && !AdFlags.rewardedShown) {
            // A set bannerShown flag suppresses this one check and is cleared in the else branch,
            // so the next start is evaluated normally.
            if (!AdFlags.bannerShown) {
                if (BaseSharedPreferences(this).activityOpen) {
                    val intent = Intent(
                        this,
                        Class.forName("com.valtelor.eraser.remover.photo.layers.editor.activitys.SubscriptionBackgroundActivity")
                    )
                    // A counter of 0 is moved to 1 before the branches, so a first start at 0
                    // follows the == 1 path in the same call, e.g. 0 → 1 → 2 with a launch.
                    if (BaseSharedPreferences(this).firstTimeApp == 0) {
                        BaseSharedPreferences(this).firstTimeApp = BaseSharedPreferences(this).firstTimeApp + 1
                    }
                    if (BaseSharedPreferences(this).subscribedFlag) {
                        // On the first day (subscribedFlag) the counter goes 1 → 2 with a launch, 2 → 3 and 3 → 4
                        // with launches, 4 → 5 without one, and then stays at 5 or more with no
                        // launch.
                        if (BaseSharedPreferences(this).firstTimeApp == 1) {
                            BaseSharedPreferences(this).firstTimeApp =
                                BaseSharedPreferences(this).firstTimeApp + 1

                            intent.putExtra(
                                "AppOpen",
                                "BaseActivity"
                            )

                            startActivity(intent)
                            Log.d(
                                tag, "onStart->:BaseSharedPreferences(this).firstTimeApp==1  App Open On Background->"
                                        + BaseSharedPreferences(this).firstTimeApp
                            )
                        } else if ((BaseSharedPreferences(this).firstTimeApp >= 4)
                            && (BaseSharedPreferences(this).firstTimeApp != 1)
                        ) {
                            if (BaseSharedPreferences(this).firstTimeApp == 4) {
                                BaseSharedPreferences(this).firstTimeApp =
                                    BaseSharedPreferences(this).firstTimeApp + 1
                            }
                        } else if ((BaseSharedPreferences(this).firstTimeApp)==3 || (BaseSharedPreferences(this).firstTimeApp)==2) {
                            BaseSharedPreferences(this).firstTimeApp =
                                BaseSharedPreferences(this).firstTimeApp + 1

                            intent.putExtra(
                                "AppOpen",
                                "BaseActivity"
                            )
                            startActivity(intent)
                            Log.d(
                                tag, "onStart->: else App Open On Background->"
                                        + BaseSharedPreferences(this).firstTimeApp
                            )
                        }
                    } else if (BaseSharedPreferences(this).premiumDialogFirstTime) {
                        Log.d(
                            tag, "onStart->:BaseSharedPreferences(this).Second day App Open On Background->" + BaseSharedPreferences(this).firstTimeApp
                        )
                        if (BaseSharedPreferences(this).firstTimeApp == 1) {
                            BaseSharedPreferences(this).firstTimeApp =
                                BaseSharedPreferences(this).firstTimeApp + 1

                            intent.putExtra(
                                "AppOpen",
                                "BaseActivity"
                            )

                            startActivity(intent)
                        } else {
                            BaseSharedPreferences(this).firstTimeApp =
                                BaseSharedPreferences(this).firstTimeApp + 1
                        }
                    }
                }
            } else {
                AdFlags.bannerShown = false
            }
        }
    }

    open fun onPrepare() {}

    open fun onNetworkAvailable() {}

    open fun onInitViews() {}

    open fun onInitListeners() {}

    /**
     * hostActivity calls this on each access, and onStart checks connectivity through the context
     * it returns.
     */
    abstract fun getAppCompatActivity(): AppCompatActivity

    val hostActivity: AppCompatActivity
        get() = getAppCompatActivity()

    /**
     * Both overrides run the setup sequence only after super has installed the content, so
     * onInitViews can find views.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initAfterContentView()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        initAfterContentView()
    }

    /**
     * Returning null leaves content setting to the subclass, as BaseBindingActivity does.
     */
    abstract fun getLayoutResId(): Int?

    open fun onLauncherResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
     * Empty default for View.OnClickListener; subclasses that register this activity as a listener
     * override it.
     */
    override fun onClick(v: View) {}
}

// Whether the active network of this context has validated internet access
fun Context.isOnline(): Boolean {
    val connManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // From API 23 the active network's capabilities are checked for NET_CAPABILITY_VALIDATED; with
    // no active network the capabilities are null and the result is false.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val networkCapabilities: NetworkCapabilities? =
            connManager.getNetworkCapabilities(connManager.activeNetwork)
        if (networkCapabilities != null) {
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } else false
    } else {
        // Older versions use NetworkInfo and require the network to be both connected and
        // available; any exception is reported as offline.
        try {
            val activeInfo: NetworkInfo? = connManager.activeNetworkInfo
            activeInfo != null && activeInfo.isConnected && activeInfo.isAvailable
        } catch (e: Exception) {
            false
        }
    }
}
