/*
 * A network model whose only job is to fetch the server's current time as a Long with a GET
 * request, so that callers can sign requests with it.
 */
package com.quavafen.weather.mine.presenter;

import android.content.Context;

import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;
import com.quavafen.luckyremove.business.net.model.BaseNetModel;

public class TimeStampModel extends BaseNetModel {

    public TimeStampModel(Context context) {
        super(context);
    }

    public void getTimeStamp(NetworkResultHelper<Long> resultHelper) {
        addRequestSimple("tool-step-service/api/common/getTimeStamp", METHOD_GET, null, resultHelper);
    }
}
