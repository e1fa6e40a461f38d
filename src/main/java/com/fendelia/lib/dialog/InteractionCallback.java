package com.fendelia.lib.dialog;

/**
 * <p>DialogFragment 的交互回调接口</p>
 * <p>所有实现了 DialogFragment 的类型<b>{@link DFBase}</b>, 其指定的所在 FragmentActivity 必须实现该接口</p>
 */
public interface InteractionCallback {
}
