/*
 * Base for activities that run a fixed start-up order. onCreate runs onCreateBefore, the
 * framework's onCreate and the status-bar colour, then sets mCtx, mProgressDlg and mIntent, and
 * only then calls onBaseCreate, initControl and initData. The remaining helpers fill the shared
 * title bar (txv_common_title, img_common_right, btn_common_right) in whatever layout the subclass
 * set.
 */
package com.belraria.videodownloader.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.utils.StatusBarUtil;

public abstract class BaseFragmentActivity extends FragmentActivity {
	public Context mCtx;
	public Intent mIntent;
	public ProgressDlg mProgressDlg;

	public abstract void initControl();

	public abstract void initData();

	public abstract void onBaseCreate();

	public void onCreateBefore() {

	}

	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so a subclass can do work here that has to come before the
		// framework's own onCreate.
		onCreateBefore();
		super.onCreate(savedInstanceState);

		StatusBarUtil.setColor(this, getResources().getColor(R.color.background_color), 1);

		mCtx = this;
		mProgressDlg = new ProgressDlg(this);
		mIntent = this.getIntent();
		// onBaseCreate runs before initControl, so a content view set here is in place when
		// initControl looks up its views.
		onBaseCreate();
		initControl();
		initData();
	}

	public void setStatusTitle(String title) {
		TextView txv_title = (TextView) findViewById(R.id.txv_common_title);
		// The title is only set when the current layout has the common title view; otherwise the
		// call does nothing.
		if (txv_title != null) {
			txv_title.setText(title);
			setTitle(title);
		}
	}

	public void setDrawableBounds(Drawable drawable) {
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	}

	public Drawable getDrawableByRsid(int rsid) {
		return getResources().getDrawable(rsid);
	}

	public void setRightImg(int rsid) {
		// There is no null check here, so the layout must contain img_common_right before this is
		// called.
		ImageView img = (ImageView) findViewById(R.id.img_common_right);
		img.setVisibility(View.VISIBLE);
		img.setImageDrawable(getResources().getDrawable(rsid));
	}

	public void setRightImg(int rsid, int padding, View.OnClickListener l) {
		ImageView img = (ImageView) findViewById(R.id.img_common_right);
		img.setPadding(padding, padding, padding, padding);
		img.setVisibility(View.VISIBLE);
		img.setImageDrawable(getResources().getDrawable(rsid));
		img.setOnClickListener(l);
	}

	public void setRightBtnText(String text, View.OnClickListener l) {
		Button btn = (Button) findViewById(R.id.btn_common_right);
		btn.setVisibility(View.VISIBLE);
		btn.setText(text);
		btn.setOnClickListener(l);
	}
}
