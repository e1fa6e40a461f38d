/*
 * Inflates the anchor's beauty and camera controls, toggles the beauty panel on tap, and reports
 * panel changes, camera switches and both slider levels to a ChatView. Nothing is reported until
 * setChatView is called. setDefault collapses the panel and resets both sliders to DEFAULT_LEVEL;
 * through onProgressChanged, that reset also pushes the level to the ChatView whenever the
 * progress actually changes.
 */
package com.fendelia.meiqiao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.caldeza.im.presentation.view.ChatView;
import com.fendelia.meiqiao.R;

/**
 * 主播的美颜和切换镜头：点美颜开关美颜面板（美颜、美白两条），点切换镜头换前后摄像头
 */
public class FaceAndCamera extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /** 开播时的美颜、美白等级 */
    private static final int DEFAULT_LEVEL = 4;

    private final View beautyLayout;
    private final SeekBar beautyBar;
    private final SeekBar whiteBar;
    private ChatView chatView;

    public FaceAndCamera(Context context) {
        this(context, null);
    }

    public FaceAndCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Orientation is set in code after inflation of the attributes, so the panel and buttons
        // always stack vertically.
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ui_face_and_camera, this);
        beautyLayout = findViewById(R.id.face_camera_beauty_layout);
        beautyBar = (SeekBar) findViewById(R.id.face_camera_beauty_bar);
        whiteBar = (SeekBar) findViewById(R.id.face_camera_white_bar);
        findViewById(R.id.face_camera_beauty).setOnClickListener(this);
        findViewById(R.id.face_camera_switch).setOnClickListener(this);
        beautyBar.setOnSeekBarChangeListener(this);
        whiteBar.setOnSeekBarChangeListener(this);
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    /** 面板收起，两条回到开播时的等级 */
    public void setDefault() {
        beautyLayout.setVisibility(GONE);
        beautyBar.setProgress(DEFAULT_LEVEL);
        whiteBar.setProgress(DEFAULT_LEVEL);
    }

    public void hideFaceBeautyLayout() {
        beautyLayout.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps before setChatView are dropped, and the panel does not toggle in that case either.
        if (chatView == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.face_camera_beauty:
                // 告诉直播间面板原先是否显示：false即现在打开，直播间收起和它重叠的商品列表
                boolean isShow = beautyLayout.getVisibility() == VISIBLE;
                beautyLayout.setVisibility(isShow ? GONE : VISIBLE);
                chatView.onBeautyLayoutShow(isShow);
                break;
            case R.id.face_camera_switch:
                chatView.switchCamera();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 每次都报两条的当前等级
        if (chatView != null) {
            // fromUser is not checked, so programmatic changes such as setDefault's resets are
            // reported just like drags.
            chatView.setmBeautyLevel(beautyBar.getProgress(), whiteBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
