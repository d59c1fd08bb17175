/*
 * Builds the settings and web screens through their whole Robolectric lifecycle. It then checks
 * that each annotated view field holds the exact view that findViewById returns, which shows the
 * fields were injected from the layout before the screens filled them in.
 */
package com.belraria.videodownloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens get their layout and annotated views from the injector before they set them up. */
@RunWith(RobolectricTestRunner.class)
public class ScreenInjectionTest {

    @Test
    public void settingsScreenIsBuiltFromItsAnnotations() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertSame(activity.findViewById(R.id.switch_ad_block), activity.switch_ad_block);
        assertSame(activity.findViewById(R.id.ll_search_option), activity.ll_search_option);
        // The store-path label is filled during setup from Utility.getDir(). This only gives the
        // right text if tv_store_path was injected before setup used it.
        assertEquals(Utility.getDir(), activity.tv_store_path.getText().toString());
    }

    @Test
    public void webScreenLoadsItsUrlIntoTheInjectedWebView() {
        // The loopback address on port 1 only serves as a URL to record. The test reads it back
        // from the shadow WebView's last loaded URL and never needs the page itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
            .putExtra("url", "http://127.0.0.1:1/policy.html").putExtra("title", "Policy");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertSame(activity.findViewById(R.id.webview), activity.webview);
        assertEquals("http://127.0.0.1:1/policy.html", shadowOf(activity.webview).getLastLoadedUrl());
    }
}
