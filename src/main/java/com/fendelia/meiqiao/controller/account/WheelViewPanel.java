/*
 * Provides a bottom panel with one wheel and Sure/Cancel buttons, shared by the gender and
 * horoscope pickers of UpdateUserInfoActivity. The host sets wheelType with updateWheelData, and
 * when the fragment's activity-created step runs, the panel fills the wheel with the matching
 * string array and resets the selection to the first item. Sure sends the type and the last
 * settled index to the inherited callBack; Cancel only notifies it.
 */
package com.fendelia.meiqiao.controller.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fendelia.lib.dialog.PanelFragment;
import com.fendelia.lib.widget.WheelView;
import com.fendelia.meiqiao.R;

public class WheelViewPanel extends PanelFragment<UpdateUserInfoActivity, UpdateUserInfoActivity> {

    private Button btnCancel;
    private Button btnSure;
    private WheelView wheelView;

    String[] gender;
    String[] horoscope;

    /**
     * Plays the role of an int enum: the two constants are the only wheel types, and the
     * annotation marks parameters that expect one of them.
     */
    public @interface WheelType {

        int gender = 0;
        int horoscope = 1;

    }

    /**
     * Stays at its default of 0, gender, until updateWheelData sets it; initData shows the
     * horoscope list for any other value.
     */
    private int wheelType;
    /**
     * Changes when a scroll settles (endSelect) and goes back to 0 when the data is set. Pressing
     * Sure without scrolling sends 0, matching setDefault(0).
     */
    private int index;

    /**
     * Runs after the views and listeners are set up, so it resets index together with
     * setDefault(0) and both agree on the first item.
     */
    private void initData() {

        gender = getResources().getStringArray(R.array.user_gender);
        horoscope = getResources().getStringArray(R.array.user_horoscope);
        index = 0;

        if (wheelType == WheelType.gender) {
            wheelView.setData(gender);
            wheelView.setDefault(0);
        } else {
            wheelView.setData(horoscope);
            wheelView.setDefault(0);
        }
    }

    private void initEvent() {

        wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                index = id;
            }

            @Override
            public void selecting(int id, String text) {
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onSure(wheelType, index);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onCancel();
            }
        });


    }

    private void initView() {
        btnCancel = fv(R.id.btnCancel);
        btnSure = fv(R.id.btnSure);
        wheelView = fv(R.id.wheelView);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.panel_wheel_view, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        initEvent();
        initData();
    }

    /**
     * Only stores the type; the wheel's contents come from it the next time initData runs.
     */
    public void updateWheelData(@WheelType int wheelType) {
        this.wheelType = wheelType;
    }

}
