/*
 * Requests the "favor/getList" action as a ListApi page: the lid given to the constructor goes to
 * ListApi unchanged, no parameters are added here, and getClazz names MyFavorBiz as the result
 * type.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.business.MyFavorBiz;

public class MyFavorListApi extends ListApi<MyFavorBiz, MyFavorListApi> {
	public MyFavorListApi(ApiResult<MyFavorBiz> resultHandler, int lid) {
		super(resultHandler, lid);
	}

	@Override
	public Class<MyFavorBiz> getClazz() {
		return MyFavorBiz.class;
	}

	@Override
	public String getAction() {
		return "favor/getList";
	}
}
