/*
 * Checks the request URLs both client layers build. Each URL must begin with the base and the
 * action path, end its signed part with & just before sign=, and carry as its sign the MD5 of that
 * signed part followed by a fixed key string. The tests also check that the base follows the
 * system property when it is set, and that the async layer returns null when the property is
 * empty.
 */
package com.fendelia.meiqiao.api;

import com.android.volley.Request;
import com.fendelia.lib.utils.EncryptionUtils;
import com.fendelia.meiqiao.bean.SplashBean;
import com.fendelia.meiqiao.bean.api.Async.VideoListApi;
import com.fendelia.meiqiao.entrance.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Both client layers build "<base>/rest/<action>?<defaults><GET params>sign=md5(prefix)+secret".
 */
@RunWith(RobolectricTestRunner.class)
public class RequestUrlTest {

    /**
     * Clears the property after each test so that later tests fall back to the default host.
     */
    @After
    public void tearDown() {
        System.clearProperty(AppConfig.KEY_BASE_URL);
    }

    private static void assertSigned(String url, String prefix) {
        assertTrue(url, url.startsWith(prefix));
        // lastIndexOf finds the final sign=, so a parameter value that contains sign= earlier in
        // the URL does not move the split point.
        int sign = url.lastIndexOf("sign=");
        String signed = url.substring(0, sign);
        assertTrue(signed, signed.endsWith("&"));
        // sign + 5 skips the five characters of sign= to reach the signature itself.
        assertEquals(EncryptionUtils.md5(signed) + "YOUR_SECRET_KEY", url.substring(sign + 5));
    }

    @Test
    public void clientApiSignsTheEncodedUrlAndFollowsTheSetting() {
        Request<SplashBean> request = ClientApi.getSplash(null, null);
        // No property is set here, so the prefix uses BaseApi.HOST.
        assertSigned(request.getUrl(), BaseApi.HOST + "/rest/splash/getSplash?");
        assertTrue(request.getUrl().contains("platform=2&"));

        System.setProperty(AppConfig.KEY_BASE_URL, "http://127.0.0.1:1");
        String url = ClientApi.getShareInfo(7, null, null).getUrl();
        assertSigned(url, "http://127.0.0.1:1/rest/Share/getShare?");
        assertTrue(url, url.contains("id=7&"));
    }

    @Test
    public void asyncApiPutsGetParamsInTheUrl() {
        System.setProperty(AppConfig.KEY_BASE_URL, "http://127.0.0.1:1");
        String url = new VideoListApi(null, 3, 20).concatUrl();
        assertSigned(url, "http://127.0.0.1:1/rest/video/videoList?");
        assertTrue(url, url.contains("tab=3&") && url.contains("lid=20&"));

        System.setProperty(AppConfig.KEY_BASE_URL, "");
        // An empty base makes concatUrl return null instead of a relative URL.
        assertNull(new VideoListApi(null, 3, 20).concatUrl());
    }
}
