/*
 * Sends one POST whose body holds only the phead.
 */
package com.quavafen.luckyremove.business.net;

import android.content.Context;

import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;
import com.quavafen.luckyremove.business.net.model.BaseNetModel;

public class ReviewNetModel extends BaseNetModel {

    public ReviewNetModel(Context context) {
        super(context);
    }

    /**
     * true while this version is in review.
     */
    public void getNewUserPathType(NetworkResultHelper<Boolean> helper) {
        // The Boolean helper gets the data converted to Boolean, or null when the answer has no
        // data.
        addRequestSimple("currency-service-api/api/common/newUserPathType", METHOD_POST, null, helper);
    }
}
