/*
 * Empty ApiBiz subclass, a typed reply carrying only the base ApiBiz fields.
 */
package com.fendelia.meiqiao.bean.business;

import com.fendelia.meiqiao.api.ApiBiz;

public class FeedbackBiz extends ApiBiz {
}
