/*
 * Requests an ad for a placement id and turns the JSON reply into an AdTalkResponse. It builds an
 * AdTalkRequest from the context and id, passes it to the base controller's requestAd, and routes
 * the outcome to an IAdResponse, which may be null.
 */
package com.obraren.sceneadsdk.adtalkcore.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adtalkcore.beans.AdTalkRequest;
import com.obraren.sceneadsdk.adtalkcore.beans.AdTalkResponse;

public class AdTalkAdController extends BaseAdTalkNetController {


    public AdTalkAdController(Context context) {
        super(context);
    }

    public void requestAd(String pId, IAdResponse adResponse) {
        requestAd(new AdTalkRequest(mContext, pId), jsonObject -> {
            if (jsonObject != null) {
                // Parses from the JSON text; the base controller posts this root only once status
                // is 200 and ads is non-empty.
                AdTalkResponse response = AdTalkResponse.parse(jsonObject.toString());
                if (adResponse != null) {
                    adResponse.onSuccess(response);
                }
            } else {
                // A null root becomes a VolleyError instead of being passed to onSuccess.
                if (adResponse != null) {
                    adResponse.onError(new VolleyError("response is null"));
                }
            }

        }, volleyError -> {
            if (adResponse != null) {
                adResponse.onError(volleyError);
            }
        });
    }

    public interface IAdResponse {

        void onSuccess(AdTalkResponse response);

        void onError(VolleyError error);
    }
}
