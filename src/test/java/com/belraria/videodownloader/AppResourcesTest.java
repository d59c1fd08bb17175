/*
 * Robolectric tests that the app loads its bundled assets at start and that a few screens work on
 * their real layouts. They cover the package config with its ad ids, the search engine list, the
 * feedback form and the ad host list.
 */
package com.belraria.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belraria.videodownloader.activity.FeedbackActivity;
import com.belraria.videodownloader.activity.SearchOptionActivity;
import com.belraria.videodownloader.utils.AdBlockerUtils;
import com.belraria.videodownloader.utils.GoogleAdsUtils;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its assets, and screens open on their own layouts. */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    @Test
    public void appStartsFromItsPackageConfig() {
        // MyApplication.onCreate has run: the ad ids come from assets/package_config.json
        assertNotNull(GoogleAdsUtils.mPackageConfigModel);
        // Checked against the exact string in the asset file.
        assertEquals("ca-app-pub-0000000000000000/3000000003", GoogleAdsUtils.mPackageConfigModel.FULL_TOP_ADS);
        // six distinct native ids, each with its own rank
        assertEquals(6, GoogleAdsUtils.getInstance().dct_nativeAd_Sort.size());
    }

    @Test
    public void searchEnginePickedFromTheListIsUsedForSearches() {
        SearchOptionActivity activity = Robolectric.buildActivity(SearchOptionActivity.class).setup().get();
        ListView list = activity.lv_data;
        // Six engines are listed; row 1 is picked by clicking its container, which must both save
        // the default name and change the URL that Utility.getSearchUrl builds.
        assertEquals(6, list.getAdapter().getCount());

        View bing = list.getAdapter().getView(1, null, list);
        assertEquals("Bing", ((TextView) bing.findViewById(R.id.tv_name)).getText().toString());
        bing.findViewById(R.id.ll_container).performClick();

        assertEquals("Bing", SpUtils.getDefaultSearchName(activity));
        assertEquals("https://www.bing.com/search?q=cats", Utility.getSearchUrl(activity, "cats"));
    }

    @Test
    public void feedbackRowsToggleAndSendShowsAfterSixCharacters() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        LinearLayout row = (LinearLayout) activity.ll_feedback_container.getChildAt(1);
        // A tap marks the row's first child with the tag TRUE, and a second tap clears it to null.
        row.performClick();
        assertEquals(Boolean.TRUE, row.getChildAt(0).getTag());
        row.performClick();
        assertEquals(null, row.getChildAt(0).getTag());

        assertEquals(View.GONE, activity.ll_send.getVisibility());
        // "broken" has six characters, enough to make the send row visible.
        activity.et_content.setText("broken");
        assertEquals(View.VISIBLE, activity.ll_send.getVisibility());
    }

    @Test
    public void adHostsListBlocksListedDomainsAndTheirSubdomains() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The host list must be loaded from assets before isAd can match; the first URL's host is
        // a subdomain of a listed domain, and the second is not listed.
        AdBlockerUtils.loadFromAssets(ctx);
        assertTrue(AdBlockerUtils.isAd("https://googleads.g.doubleclick.net/pagead/ads"));
        assertFalse(AdBlockerUtils.isAd("https://vimeo.com/123"));
    }
}
