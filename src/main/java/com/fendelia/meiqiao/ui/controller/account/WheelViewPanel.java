/*
 * Panel fragment holding a WheelView that lists either the gender strings or the horoscope
 * strings, chosen by type. setType must be called before onActivityCreated, because setupWheel
 * reads type there. Both lists start at index 0. The wheel and the sure and cancel buttons report
 * through listener classes bound to this panel.
 */
package com.fendelia.meiqiao.ui.controller.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fendelia.lib.dialog.PanelFragment;
import com.fendelia.lib.widget.WheelView;
import com.fendelia.meiqiao.R;

public class WheelViewPanel extends PanelFragment<UpdateUserInfoActivity, UpdateUserInfoActivity> {

    String[] genderItems, horoscopeItems;
    int type, reserved;
    private WheelView wheel;
    private Button sureButton, cancelButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.panel_wheel_view, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        bindListeners();
        setupWheel();
    }

    private void bindListeners() {
        wheel.setOnSelectListener(new WheelSelectListener(this));
        sureButton.setOnClickListener(new WheelSureListener(this));
        cancelButton.setOnClickListener(new WheelCancelListener(this));
    }

    private void findViews() {
        cancelButton = (Button) findView(R.id.btnCancel);
        sureButton = (Button) findView(R.id.btnSure);
        wheel = (WheelView) findView(R.id.wheelView);
    }

    // type 0 shows genders, any other type horoscopes
    private void setupWheel() {
        genderItems = getResources().getStringArray(R.array.user_gender);
        horoscopeItems = getResources().getStringArray(R.array.user_horoscope);
        // type defaults to 0, so a panel never given setType shows genders.
        if (type == 0) {
            wheel.setData(genderItems);
            wheel.setDefault(0);
        } else {
            wheel.setData(horoscopeItems);
            wheel.setDefault(0);
        }
    }

    public void setType(int type) {
        this.type = type;
    }
}
