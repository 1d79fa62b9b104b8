/*
 * Robolectric test that grants the ad ID permission, stores an advertising ID and a limit flag in
 * secure settings, and checks that AdvertisingIdReader returns that ID with tracking enabled.
 */
package com.chartboost.sdk.impl

import android.provider.Settings.Secure
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdvertisingIdReaderTest {
    @Test
    fun readsId() {
        val app = getApplication()
        shadowOf(app).grantPermissions("com.google.android.gms.permission.AD_ID")
        // With this flag at 0, the assertion expects TRACKING_ENABLED.
        Secure.putInt(app.contentResolver, "limit_ad_tracking", 0)
        Secure.putString(app.contentResolver, "advertising_id", "id")
        val info = AdvertisingIdReader(app, app.contentResolver).getTrackingInfo()
        assertEquals(AdvertisingIdResult(TrackingState.TRACKING_ENABLED, "id"), info)
    }
}
