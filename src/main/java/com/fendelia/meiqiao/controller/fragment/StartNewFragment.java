/*
 * Collects a title and a cover image for a new live broadcast, creates it on the server and hands
 * the result to the hosting LivePrepareActivity. onActivityCreated binds the views and wires the
 * start button and both cover controls. Choosing the picture is passed to the activity's dialog,
 * and setImageURI is the public entry point that previews an image and stores its uri.
 * performStartClick checks for a non-blank title and a stored cover, disables the button while the
 * create request runs and enables it again in either callback. On status 0 it passes the returned
 * play bean and the share type to the activity's startLive.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.fendelia.lib.utils.ToastUtils;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.base.fragment.BaseFragment;
import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.VideoPlayBean;
import com.fendelia.meiqiao.controller.activity.LivePrepareActivity;
import com.fendelia.meiqiao.ui.ShareLive;
import com.fendelia.meiqiao.utils.LogUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * description : 创建一个新的直播，Fragment
 */
public class StartNewFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the Admin.
     */
    private static final String ARG_ADMIN = "param1";
    private EditText etLiveTitle;
    private ImageView ivAddCover;
    private TextView tvAddCover;
    private Button btnStartLive;
    private ShareLive mShareLive;
    /**
     * Null until setImageURI runs; performStartClick will not send the create request while it is
     * null.
     */
    private Uri coverUri;

    private void initEvent() {
        //开始直播
        btnStartLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performStartClick();
            }
        });

        //添加封面图监听事件
        ivAddCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("new ");
                showChoosePictureDialog();
            }
        });
        tvAddCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("add new");
                showChoosePictureDialog();
            }
        });
    }

    /**
     * Must run before initEvent, which sets listeners on these views.
     */
    private void initView() {
        etLiveTitle = (EditText) fv(R.id.etLiveTitle);
        ivAddCover = (ImageView) fv(R.id.ivAddCover);
        tvAddCover = (TextView) fv(R.id.tvAddCover);
        btnStartLive = (Button) fv(R.id.btnStartLive);
        mShareLive = (ShareLive) fv(R.id.start_new_share_live);
        mShareLive.initDefalutShareType();
    }

    public static StartNewFragment newInstance(Admin admin) {
        StartNewFragment fragment = new StartNewFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ADMIN, admin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_start_new, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initEvent();
        if (getActivity() instanceof LivePrepareActivity) {
            // The cover image gets a context menu in the host only when that host is
            // LivePrepareActivity.
            getActivity().registerForContextMenu(ivAddCover);
        }
    }

    /**
     * 点击开始直播
     */
    private void performStartClick() {
        // Trimmed, so a title made only of spaces counts as empty and is rejected.
        String title = etLiveTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort(getActivity().getApplicationContext(), R.string.please_input_title);
        } else if (coverUri == null) {
            showMsg("请选择封面图");
        } else {
            // Disabled before sending so repeated taps cannot start a second create request; both
            // callbacks enable it again.
            btnStartLive.setEnabled(false);
            requestData(ClientApi.liveCreate(title, coverUri, new Response.Listener<VideoPlayBean>() {
                @Override
                public void onResponse(VideoPlayBean videoPlayBean) {
                    btnStartLive.setEnabled(true);
                    if (videoPlayBean.status == 0) {
                        if (getActivity() instanceof LivePrepareActivity) {
                            ((LivePrepareActivity) getActivity()).startLive(videoPlayBean, mShareLive.getShareType());
                        }
                    } else {
                        // On a non-zero status the server's msg is shown and the button is already
                        // usable again.
                        showMsg(videoPlayBean.msg);
                    }
                }
            }, new OnErrorListener() {
                @Override
                public void onError(String message) {
                    btnStartLive.setEnabled(true);
                    showMsg(message);
                }
            }));
        }
    }

    public void setImageURI(Uri uri) {
        // Declared outside the try so that finally can close it.
        InputStream in = null;
        try {
            in = getActivity().getContentResolver().openInputStream(uri);
            // Decodes the whole image into the preview; BitmapFactory.decodeStream returns null
            // for data it cannot decode.
            ivAddCover.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // These lines run after the try, so the uri is kept and the add-cover label is hidden
        // whether or not the preview loaded.
        coverUri = uri;
        tvAddCover.setVisibility(View.GONE);
    }

    private void showChoosePictureDialog() {
        // Does nothing when the host is not LivePrepareActivity.
        if (getActivity() instanceof LivePrepareActivity) {
            ((LivePrepareActivity) getActivity()).showChoosePictureDialog();
        }
    }

}
