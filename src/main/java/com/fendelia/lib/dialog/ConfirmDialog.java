/*
 * Supplies the dialog's content by inflating the fragment_comfirm_dialog layout, while attachment,
 * callback lookup and typed activity access come from DFBase.
 */
package com.fendelia.lib.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendelia.meiqiao.R;

public class ConfirmDialog<A extends FragmentActivity, CB extends InteractionCallback> extends DFBase<A, CB> {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_comfirm_dialog, container, false);
    }
}
