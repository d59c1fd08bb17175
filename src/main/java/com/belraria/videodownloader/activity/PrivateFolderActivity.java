/*
 * Gates the private folder behind a PIN typed into one EditText, whose length drives a row of dot
 * views inside ll_container. initData reads the stored digest first; when none exists, the screen
 * switches to setup mode, which asks for the PIN twice and saves its MD5 digest. Otherwise each
 * complete entry is hashed and compared with the stored digest. A match, or a finished setup, runs
 * navPrivate, which opens VideoHistoryActivity in private mode through the full-screen ad helper
 * and closes this screen; a mismatch clears the entry, shows an error and vibrates.
 */
package com.belraria.videodownloader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseFragmentActivity;
import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.PackageConfigUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.view.ViewUtils;
import com.belraria.videodownloader.viewmodel.DbViewModel;

import org.xutils.common.util.MD5;
import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_private_folder)
public class PrivateFolderActivity extends BaseFragmentActivity {

    @ViewInject(R.id.et_input)
    public EditText et_input;

    @ViewInject(R.id.ll_container)
    public LinearLayout ll_container;

    @ViewInject(R.id.tv_input_pwd)
    public TextView tv_input_pwd;

    /**
     * The first and second setup entries; szPwd1 being empty means the first entry is still
     * awaited.
     */
    public String szPwd1 = "";
    public String szPwd2 = "";
    /**
     * MD5 digest read from the database in initData, compared with the digest of each full entry
     * when not in setup mode.
     */
    public String mszDbPwd = "";
    /**
     * Set by initData when no digest is stored, and selects the two-step path in
     * showInputPassword.
     */
    public boolean mIsSetPwd = false;
    /**
     * Length that completes an entry; initControl lowers it to 4 for package 3. The dot row is
     * sized by ll_container's children, not by this value.
     */
    public int nPasswordLen = 6;


    /**
     * After 100 ms, so the last typed dot stays visible briefly, empties the input and hides the
     * first child of every RelativeLayout in ll_container. Any child that is not a RelativeLayout
     * makes the cast throw.
     */
    private void clearPassword() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_input.setText("");
                for (int i = 0; i < ll_container.getChildCount(); i++) {
                    View container =(( RelativeLayout) ll_container.getChildAt(i)).getChildAt(0);
                    container.setVisibility(View.INVISIBLE);
                }
            }
        }, 100);
    }

    /**
     * VideoHistoryActivity opens with private flag 1 inside onAdsBefore, and this screen then
     * finishes; onAdsAfter does nothing.
     */
    private void navPrivate(){
        ViewUtils.showFullAdsAndNav(mCtx, true, new ViewUtils.IOnAdsBeforeCallback() {
            @Override
            public void onAdsBefore() {
                VideoHistoryActivity.navThis(mCtx, 1);
                finish();
            }

            @Override
            public void onAdsAfter() {

            }
        });
    }

    /**
     * Called on every text change. It shows one dot per typed character and acts only when exactly
     * nPasswordLen characters are present. In setup mode (mIsSetPwd) two matching entries are
     * needed; otherwise the input is compared with the stored value.
     */
    private void showInputPassword() {
        // Example: 3 typed characters make dots 0 to 2 visible and the rest invisible.
        int nIndex = et_input.getText().toString().length();
        for (int i = 0; i < ll_container.getChildCount(); i++) {
            View container = ((RelativeLayout) ll_container.getChildAt(i)).getChildAt(0);
            if (i < nIndex) {
                container.setVisibility(View.VISIBLE);
            }else {
                container.setVisibility(View.INVISIBLE);
            }
        }
        // With nPasswordLen 4, the fourth character reaches this branch; a fifth would give 5 and
        // skip every check.
        if (nIndex == nPasswordLen) {
            if (mIsSetPwd) {
                // First setup entry: it is kept in szPwd1, the input is emptied, and the prompt
                // asks for the PIN again.
                if (Utility.isNullOrEmpty(szPwd1)) {
                    szPwd1 = et_input.getText().toString();
                    clearPassword();
                    // Clearing the text re-enters this method through the TextWatcher with length
                    // 0, which only hides dots, so the second entry starts empty.
                    et_input.setText("");
                    tv_input_pwd.setText(getResources().getString(R.string.set_password_again));
                } else {
                    szPwd2 = et_input.getText().toString();
                    if (szPwd1.equals(szPwd2)) {
                        FirebaseUtils.logEvent(mCtx, "PRIVATE_PASSWORDSET_SUCCESS");
                        // Only the MD5 digest of szPwd1 is stored, not szPwd1 itself. The check
                        // below applies the same call to the input, so both places must stay in
                        // step.
                        DbViewModel.sharedInstance().updateSystemParam(DbViewModel.PN_PRIVATE_PASSWORD,
                                MD5.md5(szPwd1));
                        Utility.toastMakeSuccess(mCtx, getResources().getString(R.string.password_set_success));
                        navPrivate();
                    } else {
                        // A mismatch restarts setup from the first entry: both entries reset and
                        // the prompt returns to the first-entry text.
                        szPwd1 = "";
                        szPwd2 = "";
                        clearPassword();
                        tv_input_pwd.setText(getResources().getString(R.string.set_password));
                        Utility.toastMakeError(mCtx, getResources().getString(R.string.password_no_same_2));
                    }
                }
            } else {
                String szInputPwd = et_input.getText().toString();
                // The input's digest must equal mszDbPwd exactly, so the stored format and the
                // output of MD5.md5 must agree.
                if (mszDbPwd.equals(MD5.md5(szInputPwd))) {

                    navPrivate();

                } else {
                    clearPassword();
                    Utility.toastMakeError(mCtx, getResources().getString(R.string.password_input_wrong));
                    playVibrator();
                }
            }
        }
    }

    private void playVibrator() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern {100, 400} waits 100 ms and then vibrates 400 ms; repeat index -1 plays it once.
        vibrator.vibrate(new long[]{100, 400}, -1);
    }

    @Override
    public void onBaseCreate() {
        // Fills the @ViewInject fields, which stay null until this call.
        x.view().inject(this);
    }

    @Override
    public void initControl() {
        // Package 3 shows a PIN title and uses 4-character entries; other builds keep 6.
        if (PackageConfigUtils.isPackage3()) {
            setStatusTitle(mCtx.getResources().getString(R.string.set_pin));
            nPasswordLen = 4;
        }else {
            setStatusTitle(mCtx.getResources().getString(R.string.private_folder));
        }

        et_input.setFocusable(true);
        et_input.requestFocus();
        // The soft keyboard is shown 600 ms after focus is requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utility.showInput(mCtx, et_input);
            }
        }, 600);


        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including the programmatic clears, runs the check.
                showInputPassword();
            }
        });

        // Tapping the dot row reopens the keyboard for et_input.
        ll_container.setOnClickListener(view ->{
                Utility.showInput(mCtx, et_input);

        });
        // Starts with an empty input and all dots hidden.
        clearPassword();

    }

    @Override
    public void initData() {
        mszDbPwd = DbViewModel.sharedInstance().getParamValue(DbViewModel.PN_PRIVATE_PASSWORD);
        // A null or empty stored value means no PIN exists, which selects setup mode and its
        // prompt.
        if (Utility.isNullOrEmpty(mszDbPwd)) {
            FirebaseUtils.logEvent(mCtx, "PRIVATE_PASSWORDSET_DISPLAY");
            tv_input_pwd.setText(getResources().getString(R.string.set_password));
            mIsSetPwd = true;
        }
    }

    /**
     * Started for a result under RQ_PRIVATE_FOLDER; ctx is cast, so it must be an Activity.
     */
    public static void navThis(Context ctx) {
        Intent intent = new Intent(ctx, PrivateFolderActivity.class);
        ((Activity) ctx).startActivityForResult(intent, Constant.RQ_PRIVATE_FOLDER);

    }
}
