/*
 * Checks, without a server, that each ad plug-in's JSON parser maps its fields and that the
 * plug-ins' layouts inflate with the views their R ids name. The parsers get inline JSON strings.
 * The layout check inflates each layout into a FrameLayout and looks up its close and video views.
 */
package com.obraren.sceneadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obraren.sceneadsdk.adtalkcore.beans.AdTalkResponse;
import com.obraren.sceneadsdk.vloveplaycore.beans.VLovePlayerAdResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ad sources' own parsers and the layouts their hand-written R ids name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSourceResourcesTest {

    @Test
    public void adTalkResponseParsesTheVideoAdAndItsTracking() {
        // One video ad with materialType 4, one media file, a click track and a vstart track. The
        // assertions show both tracking lists are exposed as lists of the given URLs.
        AdTalkResponse response = AdTalkResponse.parse("{\"status\":200,\"reqId\":\"r1\",\"ads\":[{"
                + "\"landingUrl\":\"http://127.0.0.1/land\",\"adAction\":2,"
                + "\"tracks\":{\"clk\":[\"http://127.0.0.1/clk\"]},"
                + "\"materialInfo\":{\"materialType\":4,\"title\":\"T\",\"video\":{\"duration\":15,"
                + "\"mediaFiles\":[{\"src\":\"http://127.0.0.1/v.mp4\"}],\"videoTracking\":{\"vstart\":[\"s\"]}}}}]}");
        assertFalse(response.isAdEmpty());
        AdTalkResponse.AdContent ad = response.getAd();
        assertEquals(4, ad.getMaterialInfo().getMaterialType());
        assertEquals("http://127.0.0.1/v.mp4", ad.getMaterialInfo().getVideo().getMediaFiles().get(0).getSrc());
        assertEquals("[http://127.0.0.1/clk]", ad.getClickReportUrl().toString());
        assertEquals("[s]", ad.getMaterialInfo().getVideo().getVideoStartReportUrl().toString());
        // An empty ads array must make isAdEmpty true.
        assertTrue(AdTalkResponse.parse("{\"status\":200,\"ads\":[]}").isAdEmpty());
    }

    @Test
    public void vloveplayResponseReadsItsSnakeCaseKeys() {
        // Keys such as ad_info and video_url are snake_case and are read through getters of the
        // same names. With this payload isVideoAdType must return true.
        VLovePlayerAdResponse response = VLovePlayerAdResponse.parse("{\"status\":1,\"data\":{\"format\":94,"
                + "\"ad_info\":[{\"title\":\"T\",\"video_url\":\"http://127.0.0.1/v.mp4\",\"open_type\":4}]}}");
        assertEquals(1, response.getStatus());
        assertTrue(response.isVideoAdType());
        assertEquals("http://127.0.0.1/v.mp4", response.getData().getAd_info().get(0).getVideo_url());
    }

    @Test
    public void adViewLayoutsInflateByTheHandWrittenIds() {
        // Each row holds a layout, its close id and its video id. Both views must sit in a
        // FrameLayout parent, shown by their FrameLayout.LayoutParams, and close must be a
        // TextView.
        for (int[] ids : new int[][]{
                {com.obraren.sceneadsdk.adtalkcore.R.layout.adtalk_ad_view, com.obraren.sceneadsdk.adtalkcore.R.id.close,
                        com.obraren.sceneadsdk.adtalkcore.R.id.video},
                {com.obraren.sceneadsdk.vloveplaycore.R.layout.hy_ad_view, com.obraren.sceneadsdk.vloveplaycore.R.id.close,
                        com.obraren.sceneadsdk.vloveplaycore.R.id.video}}) {
            FrameLayout host = new FrameLayout(RuntimeEnvironment.getApplication());
            LayoutInflater.from(host.getContext()).inflate(ids[0], host, true);
            View close = host.findViewById(ids[1]);
            assertTrue(close instanceof TextView);
            assertTrue(close.getLayoutParams() instanceof FrameLayout.LayoutParams);
            assertTrue(host.findViewById(ids[2]).getLayoutParams() instanceof FrameLayout.LayoutParams);
        }
        // The web-view layout is not inflated here. The test only checks that its id resolves to
        // the expected entry name.
        assertEquals("hy_ad_web_view", RuntimeEnvironment.getApplication().getResources()
                .getResourceEntryName(com.obraren.sceneadsdk.vloveplaycore.R.layout.hy_ad_web_view));
    }
}
