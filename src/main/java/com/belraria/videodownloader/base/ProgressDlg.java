/*
 * Runs one background job at a time behind an optional modal loading dialog. showDialog stores the
 * callbacks and flags, cancels any earlier task and starts a GetDataTask. That task shows the
 * dialog before work starts, runs EventsInProgressDlg.doInBackground off the main thread, then
 * dismisses the dialog and passes the result to onMainExecute on the main thread. setTextTips
 * updates the tip text through mHandler.
 */
package com.belraria.videodownloader.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.utils.Utility;

import java.util.concurrent.Executors;

public class ProgressDlg {

	public interface EventsInProgressDlg {

		public Object doInBackground(String... params);

		public void onMainExecute(Object result);
	}

	public class GetDataTask extends AsyncTask<String, Void, Object> {
		/** The dialog this task opened; a later task keeps its own in progressDialog. */
		public ProgressDialog mDialog;

		@Override
		public Object doInBackground(String... params) {
			if (eventsInProgressDlg != null) {
				return eventsInProgressDlg.doInBackground(params);
			}
			return null;
		}

		@Override
		public void onPreExecute() {
			// With isShowProgress false, no dialog is made, and the job runs silently.
			if (isShowProgress) {
				// Any dialog left open by an earlier task is closed first, so only one is on
				// screen.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				progressDialog = new ProgressDialog(ctx, R.style.style_dialog_themeProgress);
				mDialog = progressDialog;

				progressDialog.setCanceledOnTouchOutside(false);

				progressDialog.setMessage("加载中...");
				progressDialog.setIndeterminate(false);

				Activity a = (Activity) ctx;
				// The dialog is only shown while the activity is alive. The custom layout is set
				// after show(), with the tip view hidden when szTips is empty.
				if (a != null && !a.isFinishing()) {
					progressDialog.show();
					if (onDismissListener != null) {
						progressDialog.setOnDismissListener(onDismissListener);
					}
					View loading = LayoutInflater.from(ctx).inflate(R.layout.dialog_view_progress, null);
					txv_progress = loading.findViewById(R.id.txv_progress);
					if (!TextUtils.isEmpty(szTips)) {
						txv_progress.setText(szTips);
					} else {
						txv_progress.setVisibility(View.GONE);
					}
					progressDialog.setContentView(loading);
				}
			}
		}

		@Override
		public void onPostExecute(Object result) {
			// Dismissal is skipped when there are no callbacks; in that case the dialog stays
			// until closeProgressDlg is called.
			if (progressDialog != null && eventsInProgressDlg != null) {
				Activity a = (Activity) ctx;
				if (!a.isFinishing())
					progressDialog.dismiss();
			}

			if (eventsInProgressDlg != null) {
				eventsInProgressDlg.onMainExecute(result);
			}
		}

		@Override
		public void onCancelled() {
			// A cancelled task never reaches onPostExecute, so its own dialog is closed here and
			// onMainExecute is not called.
			if (mDialog != null) {
				mDialog.dismiss();
			}
			super.onCancelled();
		}
	}

	public TextView txv_progress;
	public DialogInterface.OnDismissListener onDismissListener;

	public ProgressDialog progressDialog;
	public EventsInProgressDlg eventsInProgressDlg;
	public boolean isShowProgress;
	public String szTips = "";
	public Context ctx;

	public GetDataTask getDataTask;

	/**
	 * Messages with what == 1 replace the tip text. Posting through the handler lets setTextTips
	 * be called from doInBackground.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1 && txv_progress != null) {
				txv_progress.setText(Utility.getSafeString(msg.obj));
			}

			super.handleMessage(msg);
		}
	};

	public ProgressDlg(Context ctx) {
		this.ctx = ctx;
	}

	public void closeProgressDlg() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
	}

	public void setTextTips(String text) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = text;
		mHandler.sendMessage(msg);
	}

	public void showDialog() {
		showDialog(null, true);
	}

	public void showDialog(String szTips) {
		this.szTips = szTips;
		showDialog(null, true);
	}

	public void showDialog(EventsInProgressDlg dr) {
		showDialog(dr, true);
	}

	public void showDialog(EventsInProgressDlg r, String szTips) {
		showDialog(r, true, szTips);

	}

	public void showDialog(EventsInProgressDlg r, boolean isShow) {
		showDialog(r, isShow, "");
	}

	/**
	 * An empty s keeps the previous szTips; for example, showDialog(r) after showDialog(r,
	 * "Saving") shows "Saving" again.
	 */
	public void showDialog(EventsInProgressDlg r, boolean isShow, String s) {
		if (!TextUtils.isEmpty(s)) {
			szTips = s;
		}

		eventsInProgressDlg = r;
		isShowProgress = isShow;

		// An earlier task is cancelled with interruption, and its onCancelled closes its own
		// dialog.
		if (getDataTask != null) {
			getDataTask.cancel(true);
			getDataTask = null;
		}

		getDataTask = new GetDataTask();
		// Each call makes a new cached thread pool for its task.
		getDataTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
	}
}
