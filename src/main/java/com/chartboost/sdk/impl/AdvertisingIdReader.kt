/*
 * Reads the device's ad-tracking settings and the app's ad-id permission, classifies tracking as
 * enabled, limited or unknown, and returns the id only when tracking is enabled.
 * AdvertisingIdReader queries secure settings through its content resolver and relies on its
 * ContextualInfoSource base for the permission check.
 */
package com.chartboost.sdk.impl

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings

class AdvertisingIdReader(context: Context, val contentResolver: ContentResolver) : ContextualInfoSource(context) {

    fun getTrackingInfo(): AdvertisingIdResult {
        var state = TrackingState.TRACKING_UNKNOWN
        var advertisingId: String? = null

        try {
            // getInt throws SettingNotFoundException when this setting is absent, so the result
            // stays TRACKING_UNKNOWN with a null id.
            val isAmazonLAT = Settings.Secure.getInt(contentResolver, "limit_ad_tracking") != 0
            val adTrackingId = Settings.Secure.getString(contentResolver, "advertising_id")
            // Any one of these three conditions is enough to limit tracking, and the id is then
            // withheld.
            if (isAmazonLAT || "00000000-0000-0000-0000-000000000000" == adTrackingId || isTrackingLimited()) {
                state = TrackingState.TRACKING_LIMITED
            } else {
                state = TrackingState.TRACKING_ENABLED
                advertisingId = adTrackingId
            }
        } catch (ex: Settings.SettingNotFoundException) {
            // ignore
        }

        return AdvertisingIdResult(state, advertisingId)
    }
}

abstract class ContextualInfoSource(val context: Context) {
    /**
     * True when the permission has not been granted.
     */
    fun isTrackingLimited() =
        context.checkSelfPermission("com.google.android.gms.permission.AD_ID") != PackageManager.PERMISSION_GRANTED
}

enum class TrackingState { TRACKING_ENABLED, TRACKING_LIMITED, TRACKING_UNKNOWN }

data class AdvertisingIdResult(val state: TrackingState, val advertisingId: String?)
