/*
 * Shows an About screen with the installed app version and an underlined policy-terms link.
 * Tapping the link opens WebViewActivity with a page name and the terms URL passed as extras.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fendelia.lib.utils.AppUtils;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.activity.BaseActivity;

public class AboutActivity extends BaseActivity {

    private TextView tvVersion;
    private TextView tvPolicyTerm;

    private void initEvent() {
        tvPolicyTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                // WebViewActivity receives the page name and URL under these extra keys.
                intent.putExtra("ext_page_name", "PolicyTermPage");
                intent.putExtra("ext_web_url", "http://www.app-site.example/web/terms.html");
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.title_activity_about);
        // The version name is read at run time from the installed package, so the screen always
        // shows the running build.
        tvVersion.setText("当前版本:" + AppUtils.getVersionName(getApplicationContext()));
    }

    @Override
    protected void initView() {
        tvVersion = fv(R.id.tvVersion);
        tvPolicyTerm = fv(R.id.tvPolicyTerm);

        // Underlines the link text by setting the paint flags directly, with no styled string
        // needed.
        tvPolicyTerm.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        initView();
        setupToolbar(true, -1);
        initEvent();
        initData();
    }
}
