/*
 * Gives plain-Activity screens a fixed set-up order: after super.onCreate, onCreate calls the
 * subclass's onBaseCreate, initControl and initData, one after another.
 */
package com.belraria.videodownloader.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Plain-Activity sibling of BaseFragmentActivity: the same set-up hooks, called in the same order.
 */
public abstract class BaseActivity extends Activity {

	public abstract void initControl();

	public abstract void initData();

	public abstract void onBaseCreate();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onBaseCreate() sets up the content, so the views initControl() uses exist by then.
		onBaseCreate();
		initControl();
		initData();
	}
}
