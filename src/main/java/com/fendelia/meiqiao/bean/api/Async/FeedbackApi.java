/*
 * POSTs a feedback form of name, cell, contact and content to Feedback/submit and parses the reply
 * as plain ApiBiz. Because it uses POST, the four fields travel in the body and are not part of
 * the signed URL. The constructor stores them unchanged.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.meiqiao.api.ApiBiz;
import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;

public class FeedbackApi extends ApiBase<ApiBiz, FeedbackApi> {
    private String name;
    private String cell;
    private String contact;
    private String content;

    public FeedbackApi(ApiResult<ApiBiz> result, String name, String cell, String contact, String content) {
        super(result);
        this.name = name;
        this.cell = cell;
        this.contact = contact;
        this.content = content;
    }

    @Override
    public String getAction() {
        return "Feedback/submit";
    }

    @Override
    protected int getApiMethod() {
        return 1;
    }

    @Override
    protected ApiParamMap getParamMap() {
        return new ApiParamMap<>().with("name", name)
                .with("cell", cell)
                .with("contact", contact)
                .with("content", content);
    }

    @Override
    public Class<ApiBiz> getClazz() {
        return ApiBiz.class;
    }
}
