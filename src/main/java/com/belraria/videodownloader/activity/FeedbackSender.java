/*
 * On a worker thread, reads the feedback text from the activity's EditText, adds the app version
 * and the checked-row list, and passes them to DataViewModel.feedback.
 */
package com.belraria.videodownloader.activity;

import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.viewmodel.DataViewModel;

public class FeedbackSender implements Runnable{
    private final FeedbackActivity feedbackActivity;
    private final String feedbackIndex;

    public FeedbackSender(FeedbackActivity activity, String index){
        feedbackActivity = activity;
        feedbackIndex = index;
    }

    @Override
    public void run() {
        DataViewModel.sharedInstance().feedback(feedbackActivity.et_content.getText().toString(), Utility.getAppVersion(feedbackActivity.mCtx),feedbackIndex);
    }
}
