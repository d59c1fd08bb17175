/*
 * Runs a five-star rating dialog. Tapping a star fills the stars up to it, stores the score in
 * nSelRateStar and clicks the rate button at once; five stars go to the store page and anything
 * lower goes to a feedback dialog. showDialogView looks up all views and attaches the listeners
 * after the base class builds the dialog, so the view fields stay null until it has run. A
 * separate chain of delayed steps can animate each star with an expanding, fading circle, then
 * reset the stars and wobble the last one.
 */
package com.belraria.videodownloader.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.thirdpackage.rclayout.RCRelativeLayout;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.utils.StringUtils;
import com.belraria.videodownloader.utils.Utility;

public class DialogRateUs extends BaseDialogView{
    public final String TAG = "DialogRateUs";
    /**
     * Holds the selected score from 1 to 5. It stays 0 until a star is tapped, so pressing the
     * rate button before that takes the feedback branch.
     */
    public int nSelRateStar;
    public RelativeLayout rl_container;
    public RCRelativeLayout rc_rate_container;
    public ImageView img_face;
    public LinearLayout ll_rate_container;
    public LinearLayout ll_container;
    public LinearLayout ll_title;
    public TextView tv_title, tv_subtitle, tv_default_title;
    public Button btn_rate;
    /**
     * Final scale of the ripple circle in animation(). It is 11 by default and drops to 9 on
     * screens narrower than 540 px.
     */
    public float fCircleScale = 11;

    public DialogRateUs(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView() {
        return LayoutInflater.from(mCtx).inflate(R.layout.dialog_rate_us_1, null);
    }

    @Override
    public void showDialogView() {
        // The no-argument entry point passes false; the menu calls the boolean overload with true.
        showDialogView(false);
    }

    public void showDialogView(boolean bFromMenu) {
        FirebaseUtils.logEvent(mCtx, "LIST_RATING_DISPLAY");
        super.showDialogView();
        // Nothing is wired when the base class produced no dialog.
        if(getDlg()==null) return;

        getDlg().setCanceledOnTouchOutside(true);
        getDlg().setCancelable(true);

        rl_container = mView.findViewById(R.id.rl_container);
        rl_container.getLayoutParams().width = (int)(mCtx.getResources().getDisplayMetrics().widthPixels * 0.85f);

        img_face = mView.findViewById(R.id.img_face);
        tv_default_title = mView.findViewById(R.id.tv_default_title);
        TextView tv_default_title_1 = mView.findViewById(R.id.tv_default_title_1);
        TextView tv_default_title_2 = mView.findViewById(R.id.tv_default_title_2);

        // Each of the first three newline-separated lines of the layout's default title goes to
        // its own view. For example, "A\nB" sets only the first two views, and any lines past the
        // third are dropped.
        String[] strs = tv_default_title.getText().toString().split("[\n]");
        if(strs.length > 0){
            tv_default_title.setText(strs[0]);
        }
        if(strs.length > 1){
            tv_default_title_1.setText(strs[1]);
        }
        if(strs.length > 2){
            tv_default_title_2.setText(strs[2]);
        }

        ll_title = mView.findViewById(R.id.ll_title);
        tv_title = mView.findViewById(R.id.tv_title);
        tv_subtitle = mView.findViewById(R.id.tv_subtitle);
        ll_rate_container = mView.findViewById(R.id.ll_rate_container);
        rc_rate_container = mView.findViewById(R.id.rc_rate_container);
        btn_rate = mView.findViewById(R.id.btn_rate);

        ImageView img_close = mView.findViewById(R.id.img_close);
        // Tags count only ImageView children, while setRate compares raw child indexes. The two
        // agree only when every child of ll_rate_container is an ImageView.
        int idx=0;
        for(int i=0; i<ll_rate_container.getChildCount(); i++){
            View view = ll_rate_container.getChildAt(i);
            if((view instanceof ImageView)){
                view.setTag(idx++);
                view.setOnClickListener(imgRate_onClicked());
            }
        }

        int nWidth = mCtx.getResources().getDisplayMetrics().widthPixels;
        // Below 540 px width, e.g. on a 480 px screen, the stars shrink to 24dp and the ripple
        // scale drops to 9.
        if(nWidth < 540){
            fCircleScale = 9;
            int nStarSize = Utility.dip2px(mCtx, 24);
            for(int i=0; i<ll_rate_container.getChildCount(); i++){
                if((ll_rate_container.getChildAt(i) instanceof ImageView)){
                    ((ImageView)ll_rate_container.getChildAt(i)).getLayoutParams().width = nStarSize;
                }
            }
        }

        btn_rate.setOnClickListener(v -> {
            // Five stars sets the five-star flag and opens the store. Any other score, including 0
            // when nothing was picked, opens the feedback dialog instead.
            if (nSelRateStar == 5) {
                SpUtils.setFiveStarClicked();
                FirebaseUtils.logEvent(mCtx, "LIST_RATING_RATEGP");
                mDlg.dismiss();

                String app_pkg_name = mCtx.getPackageName();
                try {
                    // Open the app's page in the installed store app
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_pkg_name));
                    mCtx.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    // No store app available, fall back to the web page
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_pkg_name));
                        mCtx.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            } else {
                FirebaseUtils.logEvent(mCtx, "LIST_RATING_FEEDBACK");
                mDlg.dismiss();
                DialogFeedback dialogFeedback = new DialogFeedback(mCtx);
                dialogFeedback.showDialogView();
            }
        });

        if(img_close!=null){
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }


        TextView tv_rate_now = mView.findViewById(R.id.tv_rate_now);
        if(tv_rate_now!=null){
            tv_rate_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delegates to the rate button, so it follows the same score check.
                    btn_rate.performClick();
                }
            });
        }

        TextView tv_rate_later = mView.findViewById(R.id.tv_rate_later);
        if(tv_rate_later!=null){
            tv_rate_later.setOnClickListener(v->{
                dismiss();
            });
        }

        TextView tv_rate5 = mView.findViewById(R.id.tv_rate5);
        if(tv_rate5!=null){
            Drawable drawable= mCtx.getResources().getDrawable(R.mipmap.small_star);
            // Bounds place the star image from 4dp to 115dp horizontally and from 0 to 16dp
            // vertically.
            drawable.setBounds(Utility.dip2px(mCtx, 4), Utility.dip2px(mCtx, 0), Utility.dip2px(mCtx, 115), Utility.dip2px(mCtx, 16));
            ImageSpan span = new ImageSpan(drawable);
            String text = StringUtils.getRsString(mCtx, "p2_rate_tips_2") + " ";
            SpannableString spannableString = new SpannableString(text);
            // The appended space is the one character the image span replaces, so the stars appear
            // after the tip text.
            spannableString.setSpan(span, text.length()-1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_rate5.setText(spannableString);
        }
    }

    /**
     * Animates star i and then schedules star i+1, each step posted 160 ms after the previous one,
     * so star k starts about 160*(k+1) ms after the first call. The chain stops once i reaches the
     * child count. new Handler() binds to the calling thread's looper, so the chain must start on
     * a thread that has one.
     */
    private void animation(final int i) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(i < ll_rate_container.getChildCount()){
                    final ImageView imgStar = (ImageView)ll_rate_container.getChildAt(i);
                    final int width = imgStar.getWidth();
                    final int[] pos = new int[2];
                    imgStar.getLocationInWindow(pos);
                    Log.i(TAG, "pos: "+pos[0] + " " + pos[1]);
                    if(Build.VERSION.SDK_INT<=21) pos[1] -= Utility.dip2px(mCtx, 45);
                    final View circle = new View(mCtx);
                    circle.setBackgroundResource(R.drawable.shape_rate_circle);
                    final int dSize = Utility.dip2px(mCtx, 10);

                    RelativeLayout.LayoutParams lp_circle = new RelativeLayout.LayoutParams(dSize, dSize);
                    // The margins centre the 10dp circle on the star. For example, a 72 px star at
                    // x=100 with a 30 px circle gives leftMargin 100 + (72 - 30) / 2 = 121. The
                    // top offset also uses the width, which assumes square stars.
                    lp_circle.leftMargin = pos[0] + (width -  dSize) / 2;
                    lp_circle.topMargin = pos[1] + (width -  dSize) / 2;
                    circle.setLayoutParams(lp_circle);

                    rl_container.addView(circle);

                    // The star shrinks from 1.2x to 0.3x around its centre in 300 ms while its
                    // image switches to the checked icon.
                    ScaleAnimation animation = new ScaleAnimation(1.2f, 0.3f, 1.2f, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(300);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    imgStar.startAnimation(animation);
                    imgStar.setImageResource(R.mipmap.star_checked);

                    // Circle grows from 1x to fCircleScale (10dp to 110dp at 11x) and fades to
                    // transparent over 1200 ms at a linear rate.
                    ScaleAnimation animation2 = new ScaleAnimation(1, fCircleScale, 1, fCircleScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.setInterpolator(new LinearInterpolator());
                    animationSet.setDuration(1200);
                    animationSet.addAnimation(animation2);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            rl_container.getChildAt(i+1).setVisibility(View.GONE);

                            // When the final star's ripple ends, all stars return to the normal
                            // icon and the last one gets a wobble.
                            if((i+1)==ll_rate_container.getChildCount()){
                                setStarNormal();
                                animateLast();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    circle.startAnimation(animationSet);
                    // Scheduled right after this star's ripple starts, so the ripples overlap
                    // instead of waiting for each other.
                    animation(i+1);
                }
            }
        }, 160);
    }

    private View.OnClickListener imgRate_onClicked(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the zero-based star index set in showDialogView.
                int nTag = Utility.getSafeInt32(view.getTag());
                setRate(nTag);
            }
        };
    }

    /**
     * Example: the third star has tag 2. It logs LIST_RATING_3STARS, sets nSelRateStar to 3, fills
     * children 0 to 2 and empties the rest, then clicks the rate button, which opens feedback. Tag
     * 4 gives a score of 5 and opens the store.
     */
    private void setRate(int nTag){
        FirebaseUtils.logEvent(mCtx, "LIST_RATING_" + (nTag+1) + "STARS");
        // Once any star is chosen, the rate area background and the button are switched to their
        // active state.
        rc_rate_container.setBackgroundResource(R.color.light_yellow_color1);
        btn_rate.setEnabled(true);

        nSelRateStar = nTag+1;
        for(int i=0; i<ll_rate_container.getChildCount(); i++){
            if(ll_rate_container.getChildAt(i) instanceof ImageView){
                ImageView imgStar = (ImageView)ll_rate_container.getChildAt(i);
                if(i<=nTag){
                    imgStar.setImageResource(R.mipmap.star_checked_1);
                }else{
                    imgStar.setImageResource(R.mipmap.star_normal_1);
                }
            }
        }

        // Both branches click the button right after relabelling it, so tapping a star acts at
        // once without a separate press.
        if (nSelRateStar == 5) {
            btn_rate.setText(StringUtils.getRsString(mCtx, "rate_on_google"));
            btn_rate.performClick();
        } else {
            btn_rate.setText(StringUtils.getRsString(mCtx, "rate"));
            btn_rate.performClick();
        }
    }

    private void setStarNormal(){
        for(int i=0; i<ll_rate_container.getChildCount(); i++){
            // Casts every child, so unlike the other loops this one needs all children to be
            // ImageViews.
            ImageView imgStar = (ImageView)ll_rate_container.getChildAt(i);
            imgStar.setImageResource(R.mipmap.star_normal);
        }
    }

    private void animateLast(){
        final ImageView imgStar = (ImageView)ll_rate_container.getChildAt(ll_rate_container.getChildCount()-1);
        // Rotates from -45 to 0 degrees about the centre. Two reversing repeats give three 800 ms
        // passes (-45 to 0, back to -45, then to 0), 2.4 s in total.
        final RotateAnimation animation = new RotateAnimation(-45, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);
        animation.setRepeatCount(2);
        animation.setRepeatMode(Animation.REVERSE);
        imgStar.startAnimation(animation);
    }
}
