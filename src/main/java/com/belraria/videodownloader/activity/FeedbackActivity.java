/*
 * Feedback form where each row in ll_feedback_container toggles a check mark. The send row appears
 * once the text is longer than five characters. Sending joins the checked row positions into a
 * comma list and hands it, with the text, to FeedbackSender on a new thread before closing the
 * screen.
 */
package com.belraria.videodownloader.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseFragmentActivity;
import com.belraria.videodownloader.utils.Utility;

import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseFragmentActivity {
    @ViewInject(R.id.ll_feedback_container)
    public LinearLayout ll_feedback_container;

    @ViewInject(R.id.et_content)
    public EditText et_content;

    @ViewInject(R.id.ll_send)
    public LinearLayout ll_send;

    /**
     * Checked state lives in the image's tag: null means unchecked and true means checked, so
     * getFeedbackCheckedIndex reads it back without a separate list. Each row must be a
     * LinearLayout whose first child is an ImageView, or the casts throw.
     */
    private View.OnClickListener feedback_onClicked(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout row = (LinearLayout) v;
                ImageView checkImage = (ImageView) row.getChildAt(0);
                if(checkImage.getTag()==null){
                    checkImage.setImageResource(R.mipmap.chk_checked);
                    checkImage.setTag(true);
                }else{
                    checkImage.setImageResource(R.mipmap.chk_unchecked);
                    checkImage.setTag(null);
                }
            }
        };
    }

    @Override
    public void initData() {

    }

    /**
     * Scans each row's first-child tag and joins the positions of checked rows. Example: with rows
     * 0 and 2 checked the loop builds "0,2," and the trailing comma is cut to "0,2". With none
     * checked the result is an empty string.
     */
    private String getFeedbackCheckedIndex(){
        String szRet = "";
        for (int i = 0;i<ll_feedback_container.getChildCount();i++ ){
            LinearLayout ll_container = (LinearLayout) ll_feedback_container.getChildAt(i);
            View checkImage = ll_container.getChildAt(0);
            if(checkImage.getTag()!=null){
                szRet+=i+",";
            }
        }

        if(szRet.length()>0){
            szRet = szRet.substring(0,szRet.length() - 1);
        }

        return szRet;
    }

    @Override
    public void initControl() {
        setStatusTitle(getResources().getString(R.string.feedback));

        for (int i = 0;i<ll_feedback_container.getChildCount();i++ ){
            View ll_container = ll_feedback_container.getChildAt(i);
            ll_container.setTag(i);
            ll_container.setOnClickListener(feedback_onClicked());
        }

        ll_send.setOnClickListener(view -> {
            String szCheckedIndex = getFeedbackCheckedIndex();
            // The send runs off the main thread; the toast and finish follow straight away without
            // waiting for it.
            new Thread(new FeedbackSender(this, szCheckedIndex)).start();

            Utility.toastMakeSuccess(mCtx,getResources().getString(R.string.thanks_your_feedback));
            finish();
        });;

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // More than five characters, so six or more, shows the send row; deleting back to
                // five or fewer hides it again.
                if(et_content.getText().toString().length()>5){
                    ll_send.setVisibility(View.VISIBLE);
                }else{
                    ll_send.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onBaseCreate() {
        x.view().inject(this);
    }

    public static void navThis(Context fromActivity){
        Intent intent = new Intent(fromActivity, FeedbackActivity.class);
        fromActivity.startActivity(intent);
    }
}
