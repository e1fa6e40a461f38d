/*
 * Adds the response's update object, parsed by Gson into Update, to the fields inherited from
 * BaseBiz.
 */
package com.fendelia.meiqiao.bean;

import com.fendelia.meiqiao.bean.business.BaseBiz;
import com.fendelia.meiqiao.utils.update.bean.Update;
import com.google.gson.annotations.SerializedName;

/**
 * 版本更新信息
 */
public class UpdateBean extends BaseBiz {
    @SerializedName("update")
    private Update update;

    public Update getUpdate() {
        return this.update;
    }
}
