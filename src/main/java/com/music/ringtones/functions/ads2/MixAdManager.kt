/*
 * Loads ads into list rows at given indices and hands the items back to the adapter once the whole
 * batch has settled. loadAds resets the shared counters and calls loadAdAt for each index.
 * loadAdAt builds an AdView the first time a row is asked for and reloads that same view on later
 * calls. The listener from createAdView counts each ad that loads, fails with an invalid request
 * or runs out of retries, and notifyAdapterIfDone calls setItems once loadedCount reaches
 * totalAdCount. The counters belong to the object, so a new loadAds call resets the tally while
 * listeners from an earlier batch can still add to it.
 */
package com.music.ringtones.functions.ads2

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.music.ringtones.adapter.AppAdapter
import com.music.ringtones.functions.ads.AdConstants
import com.music.ringtones.functions.ads.AdSpec
import com.music.ringtones.items.model.ListItem
import com.music.ringtones.items.helper.MyApplication

object MixAdManager {

    /**
     * Number of settled ads the batch waits for, taken from loadAds' total argument rather than
     * from the number of indices.
     */
    private var totalAdCount = 0
    /**
     * Ads of the current batch that have settled, whether by loading, by an invalid-request error
     * or by using up their retries.
     */
    private var loadedCount = 0
    private val loadedAds = ArrayList<AdView>()
    // Ringtone rows between two ad rows of the main list
    private const val AD_INTERVAL = 3

    fun loadCount() = AD_INTERVAL

    fun loadAdAt(
            context: Context,
            adapter: AppAdapter,
            items: ArrayList<ListItem>,
            adUnitId: String,
            position: Int,
            completion: (Int) -> Unit) {

        // With ads disabled nothing is requested, so no listener runs and the adapter is not
        // refreshed from here.
        if (!MyApplication.instance.isAdsEnabled) return

        // isRequested is set after the first load, so later calls on this row, retries included,
        // reload the stored view and keep its listener and retry count instead of building a
        // second view.
        if (!items[position].isRequested) {
            val adView = createAdView(context, adapter, items, AdSize.MEDIUM_RECTANGLE, adUnitId, position, completion)
            adView.loadAd(AdRequest.Builder().build())
            items[position].isRequested = true
            items[position].adView = adView
        }
        else {
            // The type check skips a row whose adView holds anything other than an AdView, such as
            // null.
            if (items[position].adView is AdView)
                (items[position].adView as AdView).loadAd(AdRequest.Builder().build())
        }
    }

    fun loadAds(
            total: Int,
            context: Context,
            adapter: AppAdapter,
            items: ArrayList<ListItem>,
            adIndices: ArrayList<Int>,
            paidADData: AdSpec,
            isDefault: Boolean,
            completion: (Int) -> Unit) {

        if (items.size > 0 && MyApplication.instance.isAdsEnabled) {

            // The counters are reset before the loop because the listeners report back only after
            // the loads finish.
            totalAdCount = total
            loadedCount = 0

            val adUnitId = if (isDefault) AdConstants.AdSettingsHolder.listId else paidADData.unitId

            // Each index is used directly on items, so it must lie inside the list.
            for (i in adIndices) {
                loadAdAt(context, adapter, items, adUnitId, i, completion)
            }

        }
    }

    private fun createAdView(
            context: Context,
            adapter: AppAdapter,
            items: ArrayList<ListItem>,
            adSize: AdSize,
            adUnitId: String,
            pos: Int,
            completion: (Int) -> Unit): AdView {

        val adView = AdView(context)
        adView.adSize = adSize

        // The listener captures retryAttempt, so it counts the failures of this one view across
        // all of its reloads.
        var retryAttempt = 0

        adView.adUnitId = adUnitId
        adView.adListener = object : AdListener() {

            override fun onAdLoaded() {
                // On success setRetryCount gets -1, where a failure passes the error code.
                items[pos].adViewState?.setRetryCount(-1)
                items[pos].isLoaded = true

                // completion runs before the counter moves, so it sees the row loaded but the
                // adapter not yet refreshed.
                completion(pos)

                loadedCount++
                notifyAdapterIfDone(adapter, items)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                items[pos].adViewState?.setRetryCount(errorCode)

                // An invalid request counts as settled at once with no retry; for other errors,
                // with a retryLimit of 3, the first two failures reload the view and the third
                // counts as settled.
                when (errorCode) {
                    AdRequest.ERROR_CODE_INVALID_REQUEST -> loadedCount++
                    else -> {
                        retryAttempt++
                        if (retryAttempt < AdConstants.retryLimit) {
                            loadAdAt(context, adapter, items, adUnitId, pos, completion)
                        }
                        else {
                            loadedCount++
                        }
                    }
                }

                // On the retry path loadedCount is unchanged, so this only passes if the other ads
                // have already reached the total.
                notifyAdapterIfDone(adapter, items)
            }
        }

        return adView
    }

    private fun notifyAdapterIfDone(adapter: AppAdapter, items: ArrayList<ListItem>) {
        // The check uses >=, so once the total is reached each further settle calls setItems
        // again. For example, with a total of 4, a fifth settle refreshes the adapter a second
        // time.
        if (loadedCount >= totalAdCount)
            adapter.setItems(items)
    }
}
