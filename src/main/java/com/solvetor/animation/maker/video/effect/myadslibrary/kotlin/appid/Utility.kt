/*
 * Resolves arrays of ad unit ids for ten ad formats, each tied to a fixed category number, by
 * reading the app database through getId and caching the result in process-wide companion fields.
 * Every public getter blocks its caller with runBlocking until the lookup finishes. Once a
 * format's array is cached, every later call and every Utility instance reuses it, whatever appId
 * is passed. When the companion flag enabled is true, the getters skip the database and build
 * arrays of fixed ids instead. They leave any cached array untouched, so turning the flag off
 * again brings the cached array back.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.appid

import android.content.Context
import android.util.Log
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.AppDatabase
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking

/**
 * Holds no instance state; all ten getters read and write the shared companion fields, so separate
 * instances see the same cache.
 */
class Utility {

    /**
     * Returns ids for category 1, blocking the calling thread through runBlocking while getId
     * suspends; with the flag off it returns null when nothing matched.
     */
    public fun getGoogleBanner(context: Context?, appId: Int): Array<String>? = runBlocking {
        // The database is read only on a cache miss with the flag off; with the flag on, nothing
        // is loaded or stored here.
        if (googleBanner == null && !enabled) {
            googleBanner = getId(context, appId, 1, IdType.GOOGLE)
            // An empty result is not cached but turned back into null, so the next call queries
            // again; an app with no category 1 rows hits the database on every call.
            if (googleBanner != null && googleBanner!!.size == 0) {
                googleBanner = null
            }

        }

        // Assigned exactly once by whichever branch below runs.
        val ids: Array<String>?

        if (!enabled) {
            // With the flag off, the caller gets the same array object held in the cache, so
            // changes a caller makes to it are seen by later calls.
            run {
                ids = googleBanner
            }
        } else if (googleBanner != null) {
            // With the flag on and an array cached, the result repeats the fixed id; the cached
            // values themselves are used only for their size.
            val list = ArrayList<String>()
            for (i in 0..googleBanner!!.size) {
                list.add("ca-app-pub-0000000000000000/1000000001")

            }
            if (list.size == 0) {
                list.add("ca-app-pub-0000000000000000/1000000001")
            }

            ids = list.toTypedArray()
        } else {
            // With the flag on and nothing cached, the result is a single fixed id, so this branch
            // never yields null.
            ids = arrayOf<String>("ca-app-pub-0000000000000000/1000000001")

        }
        // Last expression of the runBlocking block, which becomes the getter's return value.
        ids
    }


    /**
     * Follows the same pattern as getGoogleBanner, reading category 2 with its own fixed id, and
     * also writes debug logs under the TAHS tag.
     */
    public fun getGoogleInterstitial(context: Context?, appId: Int): Array<String>? = runBlocking {
        if (googleInterstitial == null && !enabled) {
            Log.d("TAHS", "getGoogleInterstitial: ")
            googleInterstitial = getId(context, appId, 2, IdType.GOOGLE)
            Log.d("TAHS", "getGoogleInterstitial: " + googleInterstitial!!.size)
            if (googleInterstitial != null && googleInterstitial!!.size == 0) {
                googleInterstitial = null
            }

            Log.d("TAHS", "getGoogleInterstitial: " + googleInterstitial)

        }
        val ids: Array<String>?

        if (!enabled) {
            run {
                ids = googleInterstitial
            }
        } else if (googleInterstitial != null) {
            val list = ArrayList<String>()
            for (i in 0..googleInterstitial!!.size) {
                list.add("ca-app-pub-0000000000000000/1000000002")

            }
            if (list.size == 0) {
                list.add("ca-app-pub-0000000000000000/1000000002")
            }
            ids = list.toTypedArray()
        } else {
            ids = arrayOf<String>("ca-app-pub-0000000000000000/1000000002")
        }
        ids
    }


    /**
     * Category 3 lookup cached in googleNative; it shares its fixed id with getGoogleADxNative.
     */
    public fun getGoogleNative(context: Context?, appId: Int): Array<String>? = runBlocking {
        if (googleNative == null && !enabled) {
            googleNative = getId(context, appId, 3, IdType.GOOGLE)
            if (googleNative != null && googleNative!!.size == 0) {
                googleNative = null
            }

        }
        val ids: Array<String>?

        if (!enabled) {
            run {
                ids = googleNative
            }
        } else if (googleNative != null) {
            val list = ArrayList<String>()
            for (i in 0..googleNative!!.size) {
                list.add("ca-app-pub-3940256099942544/2247696110")

            }
            if (list.size == 0) {
                list.add("ca-app-pub-3940256099942544/2247696110")
            }
            ids = list.toTypedArray()
        } else {
            ids = arrayOf<String>("ca-app-pub-3940256099942544/2247696110")
        }
        ids
    }


    /**
     * Category 4 lookup with the same caching and flag rules; it shares its fixed id with
     * getGoogleAdxRewardVideo.
     */
    public fun getGoogleRewardVideo(context: Context?, appId: Int): Array<String>? = runBlocking {
        if (googleRewardVideo == null && !enabled) {
            googleRewardVideo = getId(context, appId, 4, IdType.GOOGLE)
            if (googleRewardVideo != null && googleRewardVideo!!.size == 0) {
                googleRewardVideo = null
            }

        }
        val ids: Array<String>?
        if (!enabled) {
            run {
                ids = googleRewardVideo
            }
        } else if (googleRewardVideo != null) {
            val list = ArrayList<String>()
            for (i in 0..googleRewardVideo!!.size) {
                list.add("ca-app-pub-0000000000000000/1000000003")

            }
            if (list.size == 0) {
                list.add("ca-app-pub-0000000000000000/1000000003")
            }
            ids = list.toTypedArray()
        } else {
            ids = arrayOf<String>("ca-app-pub-0000000000000000/1000000003")
        }
        ids
    }


    /**
     * Category 7 lookup cached in googleOpenAds; it shares its fixed id with getAdxOpenAds.
     */
    public fun getGoogleOpenAds(context: Context?, appId: Int): Array<String>? = runBlocking {
        if (googleOpenAds == null && !enabled) {
            googleOpenAds = getId(context, appId, 7, IdType.GOOGLE)
            if (googleOpenAds != null && googleOpenAds!!.size == 0) {
                googleOpenAds = null
            }

        }
        val ids: Array<String>?

        if (!enabled) {
            run {
                ids = googleOpenAds
            }
        } else if (googleOpenAds != null) {
            val list = ArrayList<String>()
            for (i in 0..googleOpenAds!!.size) {
                list.add("ca-app-pub-0000000000000000/1000000004")

            }
            if (list.size == 0) {
                list.add("ca-app-pub-0000000000000000/1000000004")
            }
            ids = list.toTypedArray()
        } else {
            ids = arrayOf<String>("ca-app-pub-0000000000000000/1000000004")
        }
        ids
    }


    /**
     * Category 12 lookup into its own adxBanner cache; with the flag on, it gives the same fixed
     * id as getGoogleBanner.
     */
    public fun getGoogleAdxBanner(context: Context?, appId: Int): Array<String>? = runBlocking {
        if (adxBanner == null && !enabled) {
            adxBanner = getId(context, appId, 12, IdType.GOOGLE)
            if (adxBanner != null && adxBanner!!.size == 0) {
                adxBanner = null
            }

        }
        val ids: Array<String>?

        if (!enabled) {
            run {
                ids = adxBanner
            }
        } else if (adxBanner != null) {
            val list = ArrayList<String>()
            for (i in 0..adxBanner!!.size) {
                list.add("ca-app-pub-0000000000000000/1000000001")

            }
            if (list.size == 0) {
                list.add("ca-app-pub-0000000000000000/1000000001")
            }
            ids = list.toTypedArray()
        } else {
            ids = arrayOf<String>("ca-app-pub-0000000000000000/1000000001")
        }
        ids
    }


    /**
     * Category 8 lookup cached in adxInterstitial; its log lines carry the getGoogleInterstitial
     * text, so the two getters' logs look alike.
     */
    public fun getGoogleAdxInterstitial(context: Context?, appId: Int): Array<String>? = runBlocking {
        if (adxInterstitial == null && !enabled) {
            Log.d("TAHS", "getGoogleInterstitial: ")
            adxInterstitial = getId(context, appId, 8, IdType.GOOGLE)
            Log.d("TAHS", "getGoogleInterstitial: " + adxInterstitial!!.size)
            if (adxInterstitial != null && adxInterstitial!!.size == 0) {
                adxInterstitial = null
            }

            Log.d("TAHS", "getGoogleInterstitial: " + adxInterstitial)

        }
        val ids: Array<String>?

        if (!enabled) {
            run {
                ids = adxInterstitial
            }
        } else if (adxInterstitial != null) {
            val list = ArrayList<String>()
            for (i in 0..adxInterstitial!!.size) {
                list.add("ca-app-pub-0000000000000000/1000000002")

            }
            if (list.size == 0) {
                list.add("ca-app-pub-0000000000000000/1000000002")
            }
            ids = list.toTypedArray()
        } else {
            ids = arrayOf<String>("ca-app-pub-0000000000000000/1000000002")
        }
        ids
    }


    /**
     * Category 9 lookup cached in adxNative.
     */
    public fun getGoogleADxNative(context: Context?, appId: Int): Array<String>? = runBlocking {
        if (adxNative == null && !enabled) {
            adxNative = getId(context, appId, 9, IdType.GOOGLE)
            if (adxNative != null && adxNative!!.size == 0) {
                adxNative = null
            }

        }
        val ids: Array<String>?

        if (!enabled) {
            run {
                ids = adxNative
            }
        } else if (adxNative != null) {
            val list = ArrayList<String>()
            for (i in 0..adxNative!!.size) {
                list.add("ca-app-pub-3940256099942544/2247696110")

            }
            if (list.size == 0) {
                list.add("ca-app-pub-3940256099942544/2247696110")
            }
            ids = list.toTypedArray()
        } else {
            ids = arrayOf<String>("ca-app-pub-3940256099942544/2247696110")
        }
        ids
    }


    /**
     * Category 11 lookup cached in adxRewardVideo.
     */
    public fun getGoogleAdxRewardVideo(context: Context?, appId: Int): Array<String>? = runBlocking {
        if (adxRewardVideo == null && !enabled) {
            adxRewardVideo = getId(context, appId, 11, IdType.GOOGLE)
            if (adxRewardVideo != null && adxRewardVideo!!.size == 0) {
                adxRewardVideo = null
            }

        }
        val ids: Array<String>?
        if (!enabled) {
            run {
                ids = adxRewardVideo
            }
        } else if (adxRewardVideo != null) {
            val list = ArrayList<String>()
            for (i in 0..adxRewardVideo!!.size) {
                list.add("ca-app-pub-0000000000000000/1000000003")

            }
            if (list.size == 0) {
                list.add("ca-app-pub-0000000000000000/1000000003")
            }
            ids = list.toTypedArray()
        } else {
            ids = arrayOf<String>("ca-app-pub-0000000000000000/1000000003")
        }
        ids
    }


    /**
     * Category 10 lookup cached in adxOpenAds.
     */
    public fun getAdxOpenAds(context: Context?, appId: Int): Array<String>? = runBlocking {
        if (adxOpenAds == null && !enabled) {
            adxOpenAds = getId(context, appId, 10, IdType.GOOGLE)
            if (adxOpenAds != null && adxOpenAds!!.size == 0) {
                adxOpenAds = null
            }

        }
        val ids: Array<String>?

        if (!enabled) {
            run {
                ids = adxOpenAds
            }
        } else if (adxOpenAds != null) {
            val list = ArrayList<String>()
            for (i in 0..adxOpenAds!!.size) {
                list.add("ca-app-pub-0000000000000000/1000000004")

            }
            if (list.size == 0) {
                list.add("ca-app-pub-0000000000000000/1000000004")
            }
            ids = list.toTypedArray()
        } else {
            ids = arrayOf<String>("ca-app-pub-0000000000000000/1000000004")
        }
        ids
    }


    /**
     * Collects the google or facebook column of each row whose categoryId equals categoryId, in
     * the order the DAO returns them; every getter in this class passes IdType.GOOGLE, so the
     * facebook branch is not reached from here.
     */
    private suspend fun getId(
        context: Context?,
        appId: Int,
        categoryId: Int,
        type: IdType
    ): Array<String> {
        // A null context throws NullPointerException here, before any query runs.
        val db = AppDatabase.getDatabase(context!!)
        val matchingIds = ArrayList<String>()
        val ids = coroutineScope {
            // Rows are fetched by appId and filtered by category in the loop below; rows with
            // categories 1, 2, 1 give two entries for categoryId 1.
            val categoryIds = db.idDao.getIdsByCategory(appId)
            // A null list or null rows are skipped, giving an empty array rather than an error.
            if (categoryIds != null) {
                for (idEntity in categoryIds) {
                    if (idEntity != null) {
                        if (idEntity.categoryId == categoryId) {
                            if (type == IdType.GOOGLE) {
                                // A row with a null id column still adds an entry, as an empty
                                // string, so the result can hold blank ids that count toward its
                                // size.
                                val googleId = idEntity.google ?: ""
                                matchingIds.add(googleId)
                            } else {
                                val facebookId = idEntity.facebook ?: ""
                                matchingIds.add(facebookId)
                            }
                        }
                    }
                }
            }
            // Returned from coroutineScope, which completes only after the query and the loop have
            // finished.
            matchingIds.toTypedArray()
        }
        return ids
    }

    /**
     * Static state shared by all instances for the life of the process; nothing in this class
     * clears the caches.
     */
    companion object {
        // When set, the stored ids are replaced by fixed ad unit ids
        var enabled = false
        /**
         * Each cache stays null until a lookup returns at least one row, then keeps that array
         * even if the stored ids later change.
         */
        private var googleBanner: Array<String>? = null
        private var googleInterstitial: Array<String>? = null
        private var googleNative: Array<String>? = null
        private var googleRewardVideo: Array<String>? = null
        private var googleOpenAds: Array<String>? = null
        /**
         * The adx caches are separate from the google ones, even where both sets of getters use
         * the same fixed ids.
         */
        private var adxBanner: Array<String>? = null
        private var adxInterstitial: Array<String>? = null
        private var adxNative: Array<String>? = null
        private var adxRewardVideo: Array<String>? = null
        private var adxOpenAds: Array<String>? = null
    }
}
