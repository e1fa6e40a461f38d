/*
 * Shows a single buyer's detail through DresserDetailFragment and lets the user share it from the
 * toolbar's right menu. The Admin and its list position arrive as intent extras, and createIntent
 * also logs a Umeng click event. The fragment's share data arrives through onInitShareParams, and
 * the menu opens a share dialog only once that data is present.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fendelia.meiqiao.base.activity.BaseSingleActivity;
import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.Share;
import com.fendelia.meiqiao.controller.fragment.DresserDetailFragment;
import com.fendelia.meiqiao.utils.DialogUtils;
import com.fendelia.meiqiao.widget.ShareLayoutView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class DresserDetailActivity extends BaseSingleActivity implements DresserDetailFragment.OnShareParamsListener {

    public static final String ADMIN = "admin";
    public static final String POSITION = "position";
    private static final int DEFAULT_POSITION = -1;

    private Admin admin;
    private int position;
    private Share mShare;

    /**
     * Logs the analytics event whenever an intent is built, not when the screen opens. The event
     * records the admin's id, name and the calling context's class name.
     */
    public static Intent createIntent(Context context, Admin admin, int position) {

        // 友盟
        Map<String, String> param = new HashMap<>();
        param.put("itemId", String.valueOf(admin.getId()));
        param.put("name", admin.getName());
        param.put("pageName", context.getClass().getSimpleName());
        MobclickAgent.onEvent(context, "dresser_item_click", param);

        Intent intent = new Intent(context, DresserDetailActivity.class);
        intent.putExtra(POSITION, position);
        // Admin goes in as a Serializable extra, and onCreate reads it back with the same key.
        intent.putExtra(ADMIN, admin);
        return intent;
    }

    @Override
    protected Fragment getContentFragment() {
        return DresserDetailFragment.newInstance(admin, position);
    }

    @Override
    protected void initData() {
        super.initData();
        setRightMenuVisible(true);
        setRightMenuOnClicListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the fragment has supplied share params does nothing.
                if (mShare != null) {
                    ShareLayoutView shareLayoutView = new ShareLayoutView(DresserDetailActivity.this);
                    shareLayoutView.setShareParams(mShare);
                    DialogUtils.showBottomDialog(DresserDetailActivity.this, shareLayoutView);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Fields are filled before super.onCreate, so they are already set if the base class
        // builds the fragment during its create step. A missing position becomes -1.
        Intent intent = getIntent();

        if (intent != null) {
            admin = (Admin) intent.getSerializableExtra(ADMIN);
            position = intent.getIntExtra(POSITION, DEFAULT_POSITION);
        } else {
            admin = new Admin();
            position = DEFAULT_POSITION;
        }
        super.onCreate(savedInstanceState);

        setToolbarTitle("优选买手");
    }

    @Override
    public void onInitShareParams(Share shareParams) {
        mShare = shareParams;
    }
}
