/*
 * Base for fragments that build their view through subclass hooks: onCreate stores the host
 * activity as mCtx and wraps it in a ProgressDlg, then onCreateView asks setView for the root
 * view, passes it to initControl and then initData, and keeps it in view. The host must be a
 * FragmentActivity, or the cast in onCreate fails.
 */
package com.belraria.videodownloader.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseFragment extends Fragment {
	public Context mCtx;
	public ProgressDlg mProgressDlg;
	public View view;

	public abstract void initControl(View v);

	public abstract void initData(View v);

	public abstract View setView(LayoutInflater inflater);

	public abstract String getTitle();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCtx = getActivity();
		mProgressDlg = new ProgressDlg((FragmentActivity) mCtx);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = setView(inflater);
		initControl(view);
		initData(view);
		return view;
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onSelected(){

	}
	@Override
	public void onSaveInstanceState(Bundle outState) {

		// A fixed key is written so the outgoing bundle is never empty; super is not called, so
		// nothing else is added to the bundle here.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
	}
}
