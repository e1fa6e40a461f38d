/*
 * Panel fragment whose view is the comment input layout popup_video_comment; onCreateView inflates
 * it and keeps it in the inherited panelView field.
 */
package com.fendelia.meiqiao.ui.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendelia.lib.dialog.PanelFragment;
import com.fendelia.meiqiao.R;

/**
 * video - comment 面板
 */
public class VideoCommentPanel extends PanelFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        panelView = inflater.inflate(R.layout.popup_video_comment, container, false);
        return panelView;
    }

}
