/*
 * Gives dialog fragments typed access to their activity and a callback taken from it. onAttach
 * requires the activity to implement InteractionCallback and throws otherwise. It stores the
 * activity as callBack until onDetach clears it.
 */
package com.fendelia.lib.dialog;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * DialogFragment 的基础类
 */
public abstract class DFBase<A extends FragmentActivity, CB extends InteractionCallback>
        extends android.support.v4.app.DialogFragment {

    protected View rootView;
    protected CB callBack;

    protected <V extends View> V fv(int viewId) {
        // Lookups work only after a subclass assigns rootView, and until then this throws.
        if (rootView == null)
            throw new NullPointerException(getClass().getSimpleName() + "rootView is null");
        return (V) rootView.findViewById(viewId);
    }

    /**
     * 获取所在的Activity
     */
    @SuppressWarnings("unchecked")
    protected A getBaseActivity() {
        return (A) getActivity();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof InteractionCallback)
            callBack = (CB) activity;
        else
            throw new IllegalStateException("DialogFragment 所在的 "
                    + getActivity().getClass().getSimpleName()
                    + " 必须实现 InteractionCallback 接口");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means the fragment no longer points at the activity after
        // detachment.
        this.callBack = null;
    }
}
