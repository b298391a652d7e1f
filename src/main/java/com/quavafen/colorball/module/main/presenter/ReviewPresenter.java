/*
 * Asks the server at startup whether the review state should stay on. A false answer records that
 * review is finished, hides the launch view, clears the market check and initialises the ad SDK; a
 * true answer asks the view to show the review state. Failures are ignored.
 */
package com.quavafen.colorball.module.main.presenter;

import android.content.Context;

import com.quavafen.colorball.ad.SceneAdSdkInitHandle;
import com.quavafen.colorball.application.StepGiftApplication;
import com.quavafen.colorball.module.main.view.IStartUpView;
import com.quavafen.luckyremove.business.account.MarketUploadHelper;
import com.quavafen.luckyremove.business.net.CommonServerError;
import com.quavafen.luckyremove.business.net.ReviewNetModel;
import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;
import com.quavafen.luckyremove.business.utils.CacheDataModel;

public class ReviewPresenter {
    private CacheDataModel mCacheDataModel;
    private ReviewNetModel mReviewNetModel;
    private IStartUpView mView;


    public ReviewPresenter(Context context, IStartUpView view) {
        mCacheDataModel = new CacheDataModel(context);
        mReviewNetModel = new ReviewNetModel(context);
        mView = view;
    }

    /**
     * Does nothing if either model is missing.
     */
    public void loadReviewInfo() {
        if(mCacheDataModel==null || mReviewNetModel ==null){
            return;
        }

        mReviewNetModel.getNewUserPathType(new NetworkResultHelper<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                // A false response means review is over, so the flag is stored in the cache before
                // finishing.
                if(!response){
                    //不显示审核状态
                    mCacheDataModel.setFinishReviewFromNet(true);
                    finishReviewStatus();
                }
                else{
                    //显示审核状态
                    if(mView!=null){
                        mView.setReviewStatus();
                    }
                }
            }

            @Override
            public void onFail(CommonServerError error) {

            }
        });

    }

    private void finishReviewStatus() {
        if(mView != null){
            mView.hideLaunchView();
        }

        MarketUploadHelper.setCheck(false);

        // Initialises the ad SDK with the application instance, only after review is finished.
        SceneAdSdkInitHandle.init(StepGiftApplication.getInstance() ,true);

    }
}
