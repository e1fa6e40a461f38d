/*
 * Callback pair a request reports to: onSuccess receives the parsed body, and onFail receives an
 * ApiBiz whose status and msg describe what failed.
 */
package com.fendelia.lib.api.base;

import com.fendelia.meiqiao.api.ApiBiz;

/**
 * Presenter中 定义Result，而不离开Presenter解耦调用请求回调方法 
 * 1.用于返回执行的结果
 * 2.大部分状态在 status,无需继承，只有确实返回了业务数据，才单独处理。
 */
public interface ApiResult<B extends ApiBiz> {
	void onSuccess(B data);
	void onFail(ApiBiz baseRespond);
}
