package com.fendelia.meiqiao.api;

import android.content.Context;

import com.fendelia.meiqiao.ServerTest;
import com.fendelia.meiqiao.bean.HomeMineBean;
import com.fendelia.meiqiao.bean.business.SignInBiz;
import com.fendelia.meiqiao.bean.business.VideoListBiz;
import com.fendelia.meiqiao.bean.api.Async.VideoListApi;
import com.fendelia.meiqiao.entrance.MqApplication;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.fendelia.lib.api.base.ApiResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The mq_app reply header becomes the session, sent back as Cookie; clearing it signs out.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends ServerTest {

    @Test
    public void signInKeepsTheSessionUntilCleared() throws Exception {
        Context context = MqApplication.getInstance();
        final AtomicReference<Object> reply = new AtomicReference<>();
        OnErrorListener onError = new OnErrorListener() {
            @Override
            public void onError(String msg) {
                reply.set(msg);
            }
        };
        MqApplication.getInstance().addRequestQueue(ClientApi.signIn("13800000001", "wrong", "", r -> reply.set(r), onError), this);
        await(() -> reply.get() != null);
        assertEquals(4001002, ((SignInBiz) reply.get()).status);
        assertFalse(UserAccessUtil.isSignIn(context));

        reply.set(null);
        MqApplication.getInstance().addRequestQueue(ClientApi.signIn("13800000001", "123456", "", r -> reply.set(r), onError), this);
        await(() -> reply.get() != null);
        SignInBiz biz = (SignInBiz) reply.get();
        assertEquals(0, biz.status);
        UserAccessUtil.save(context, biz.getUser());
        assertTrue(UserAccessUtil.isSignIn(context));
        assertEquals("小俏", UserAccessUtil.access(context).getNickname());

        reply.set(null);
        MqApplication.getInstance().addRequestQueue(ClientApi.getHomeMine(r -> reply.set(r), onError), this);
        await(() -> reply.get() != null);
        assertEquals(0, ((HomeMineBean) reply.get()).status);
        assertEquals("1", ((HomeMineBean) reply.get()).getData().getDresserCount());

        UserAccessUtil.clear(context);
        assertFalse(UserAccessUtil.isSignIn(context));
        reply.set(null);
        MqApplication.getInstance().addRequestQueue(ClientApi.getHomeMine(r -> reply.set(r), onError), this);
        await(() -> reply.get() != null);
        assertEquals("0", ((HomeMineBean) reply.get()).getData().getDresserCount());
    }

    @Test
    public void asyncLayerReachesTheServerAndParses() throws Exception {
        final AtomicReference<VideoListBiz> reply = new AtomicReference<>();
        new VideoListApi(new ApiResult<VideoListBiz>() {
            @Override
            public void onSuccess(VideoListBiz data) {
                reply.set(data);
            }

            @Override
            public void onFail(ApiBiz baseRespond) {
                throw new AssertionError(baseRespond.msg);
            }
        }, 0, 0).execute();
        await(() -> reply.get() != null);
        assertEquals(0, reply.get().status);
        assertNotNull(reply.get().getTabs());
        assertTrue(reply.get().getVideoInfos().size() > 0);
    }
}
