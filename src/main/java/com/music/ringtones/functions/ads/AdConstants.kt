/*
 * Holds the ad enums, the helpers that pick one ad from a list, a hashed device id and fixed unit
 * id strings. Each find helper scans a list of AdSpec and returns the first entry of the wanted
 * type. Banners are matched by their priority against an AdPosition code. No match gives null. The
 * device hash is computed again from the Android id on each read.
 */
package com.music.ringtones.functions.ads

import android.provider.Settings
import com.music.ringtones.items.helper.MyApplication
import java.security.NoSuchAlgorithmException

object AdConstants
{
    // The handlers check their per-load retry counter against this before retrying. The counter
    // starts at 0, so a failing load is retried five times and the sixth failure is reported.
    val retryLimit      = 5

    // The code doubles as the banner priority that the find helpers match in AdSpec: ListItem is
    // 1, BottomBanner is 2 and MainBanner is 3.
    enum class AdPosition ( val code: Int ) {
        NotApplicable( 0 ),
        ListItem( 1 ),
        BottomBanner( 2 ),
        MainBanner( 3 );
            companion object
    }
    enum class AdLoadMode {
        DoNothing,
        Reload,
        CallBack,
    }
    enum class AdEvent {
        ADLoadSuccess,
        ADLoadFailure,
        ADShowErrorNotLoaded,
        RewardedVideoOutcome,
    }
    enum class AdError {
        FailedToLoad,
        FailedToShow,
        LoadedSuccessfully,
        TerminatedInBetween,
        Success,
    }
    enum class AdType( val code: Int ) {
        FullScreen ( 0 ),
        RewardVideo( 1 ),
        Banner( 2 ),
        NativeAdvancedUnified( 3 );
            companion object AdTypeFinder {
                /**
                 * Returns null for a code no constant has, such as 7.
                 */
                fun findByCode( code: Int ) = values().firstOrNull { it.code == code }
            }
    }
    enum class AdNetwork( val code: Int ) {
        ADMob   (0),
        Facebook(1);

        companion object AdNetworkFinder {
            fun findByCode( code: Int ) = values().firstOrNull { it.code == code }
        }
    }


    // Each helper keeps list order, so a later duplicate is never returned. An empty list gives
    // null.
    fun findFullScreenAd ( paidAdsList: ArrayList<AdSpec> ) = paidAdsList.firstOrNull { it.adType == AdType.FullScreen }
    fun findRewardVideoAd( paidAdsList: ArrayList<AdSpec> ) = paidAdsList.firstOrNull { it.adType == AdType.RewardVideo }
    // A Banner whose priority is 0 or any other unlisted value matches none of the three banner
    // finders.
    fun findMainBannerAd ( paidAdsList: ArrayList<AdSpec> ) = paidAdsList.firstOrNull { it.adType == AdType.Banner && it.priority == AdPosition.MainBanner.code   }
    fun findBottomBannerAd( paidAdsList: ArrayList<AdSpec> ) = paidAdsList.firstOrNull { it.adType == AdType.Banner && it.priority == AdPosition.BottomBanner.code   }
    fun findListItemAd( paidAdsList: ArrayList<AdSpec> ) = paidAdsList.firstOrNull { it.adType == AdType.Banner && it.priority == AdPosition.ListItem.code   }
    fun findNativeAdvancedAd( paidAdsList: ArrayList<AdSpec> ) = paidAdsList.firstOrNull { it.adType == AdType.NativeAdvancedUnified   }
    fun isBanner( onlineADData: AdSpec ) = onlineADData.adType == AdType.Banner
    fun isNativeAdvanced( onlineADData: AdSpec ) = onlineADData.adType == AdType.NativeAdvancedUnified

    // The id is read from the system settings on every access and is not cached.
    val androidId: String
        get() {
            return Settings.Secure.getString(
                MyApplication.instance?.applicationContext?.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        }

    // MD5 gives 16 bytes, so the result is 32 lowercase hex characters. It is the empty string
    // when MD5 is unavailable.
    val deviceIdHash: String
        get() {
            return try
            {
                val digest = java.security.MessageDigest.getInstance("MD5")
                digest.update(androidId.toByteArray())
                val messageDigest = digest.digest()
                val hexString = StringBuffer()
                for (aMessageDigest in messageDigest){
                    // The 0xFF mask keeps negative bytes at two digits. For example, byte -1 gives
                    // "ff" rather than "ffffffff"; a byte below 0x10 gets its leading zero.
                    var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
                    if (h.length < 2) h = "0$h"
                    hexString.append(h)
                }
                hexString.toString()
            }
            catch( error: NoSuchAlgorithmException)
            {
                error.printStackTrace()
                ""
            }
        }

    object AdSettingsHolder {
       val interstitialId    = "ca-app-pub-3940256099942544/6300978111"
       val rewardVideoId     = "ca-app-pub-3940256099942544/1033173712"
       private val mainBannerId    = "ca-app-pub-3940256099942544/8691691433"
       val bannerId          = "ca-app-pub-3940256099942544/5224354917"
       val nativeId          = "ca-app-pub-3940256099942544/2247696110" // advance native
       val listId            = "ca-app-pub-3940256099942544/1044960115" // list
    }
}
