package com.fendelia.meiqiao.bean.business;

import com.fendelia.meiqiao.bean.DresserDetail;

/**
 * 达人主页返回：talentInfo
 */
public class TalentIndexBiz extends DresserDetail {
}
