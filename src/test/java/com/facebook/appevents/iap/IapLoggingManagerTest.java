/*
 * Drives IapLoggingManager.enable under Robolectric and reads the tracker's private static
 * hasBillingService field by reflection as the sign of which path ran: null means the tracker
 * never started, Boolean.FALSE that it did.
 */
package com.facebook.appevents.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.facebook.FacebookSdk;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.FetchedAppGateKeepersManager;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * enable() picks the billing-client auto-logger when the manifest declares Play Billing 2 or
 * later, and the activity-lifecycle tracker otherwise. The tracker records on its first start
 * whether the old billing service exists (it doesn't here), the auto-logger leaves that unset.
 */
@RunWith(RobolectricTestRunner.class)
public class IapLoggingManagerTest {

    private Field hasBillingService;

    @Before
    public void setUp() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        FacebookSdk.setExecutor(command -> { }); // no background work, so no network
        FacebookSdk.setApplicationId("1");
        FacebookSdk.setClientToken("test");
        FacebookSdk.sdkInitialize(context);
        hasBillingService = InAppPurchaseActivityLifecycleTracker.class.getDeclaredField("hasBillingService");
        hasBillingService.setAccessible(true);
        // The field is static and outlives each test, so it is cleared before every one; any value
        // after enable then comes from that call.
        hasBillingService.set(null, null);
    }

    private void declareBillingVersion(String version) {
        Context context = ApplicationProvider.getApplicationContext();
        // The shadow package manager hands out this same PackageInfo, so meta-data set here is
        // what enable reads as the declared billing version.
        PackageInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName());
        Bundle metaData = new Bundle();
        metaData.putString("com.google.android.play.billingclient.version", version);
        info.applicationInfo.metaData = metaData;
    }

    @Test
    public void billingLibrary2StartsTheAutoLogger() throws Exception {
        declareBillingVersion("2.0.3");
        // The server's gatekeepers switch the feature on, as a fetch would.
        JSONArray gateKeepers = new JSONArray();
        // Adds one true entry for IapLoggingLib2 and each ancestor up to, but not including, Core,
        // so the feature and every parent it depends on count as enabled.
        for (FeatureManager.Feature feature = FeatureManager.Feature.IapLoggingLib2;
                feature != FeatureManager.Feature.Core; feature = feature.getParent()) {
            gateKeepers.put(new JSONObject().put("key", feature.toKey()).put("value", true));
        }
        // The JSON has the server's data[0].gatekeepers shape and is filed under application id
        // "1", the one set in setUp.
        FetchedAppGateKeepersManager.parseAppGateKeepersFromJSON$facebook_core_release("1",
                new JSONObject().put("data", new JSONArray().put(new JSONObject().put("gatekeepers", gateKeepers))));
        IapLoggingManager.enable();
        assertNull(hasBillingService.get(null));
    }

    @Test
    public void noOrOldBillingLibraryStartsTheLifecycleTracker() throws Exception {
        IapLoggingManager.enable();
        assertEquals(Boolean.FALSE, hasBillingService.get(null));

        // Clears the flag left by the first enable, so the second assertion checks only the "1.2"
        // case.
        hasBillingService.set(null, null);
        declareBillingVersion("1.2");
        IapLoggingManager.enable();
        assertEquals(Boolean.FALSE, hasBillingService.get(null));
    }
}
