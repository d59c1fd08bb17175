/*
 * Helper base for list adapters. setInflater must be called first, getView(int) inflates a layout
 * into the shared view field, and findViewById then searches that last inflated view, cast without
 * a check to the caller's type.
 */
package com.belraria.videodownloader.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

public abstract class BaseNewAdapter extends BaseAdapter {

	public View view;
	public Context mCtx;

	public LayoutInflater mInflater;

	public void setInflater(Context ctx) {
		mCtx = ctx;
		mInflater = LayoutInflater.from(ctx);
	}

	public View getView(int layoutId) {
		if (mInflater != null)
			view = mInflater.inflate(layoutId, null);
		return view;
	}

	public <T extends View> T findViewById(int id) {
		return (T) view.findViewById(id);
	}
}
