/*
 * Shows the browser's open tabs as a full-width dialog with two swipeable pages, ordinary tabs
 * first and private tabs second, each drawn as a grid of thumbnails. The caller hands in the full
 * tab list, a callback and a start page through the three-argument constructor. onCreateView then
 * sizes the window and runs initView, which splits the list and builds the pager and its title
 * strip. The static fields let the static nested page and grid classes reach the live dialog, the
 * shared tab list and the title strip. Through them they can dismiss the dialog, remove closed
 * tabs and refresh the title counts.
 */
package com.belraria.videodownloader.view;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belraria.videodownloader.MyApplication;
import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseFragment;
import com.belraria.videodownloader.base.BaseNewAdapter;
import com.belraria.videodownloader.callback.IBrowseTabsCallback;
import com.belraria.videodownloader.fragment.WebFragment;
import com.belraria.videodownloader.utils.FileUtils;
import com.belraria.videodownloader.utils.PackageConfigUtils;
import com.belraria.videodownloader.utils.Utility;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.io.File;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class DialogBrowseTabs extends DialogFragment
{
	/**
	 * Root of the inflated layout; initView finds every child view through it, so it must be
	 * assigned before initView runs.
	 */
	public View mView;
	public ViewPager vp_pager = null;
	public BrowseTabAdapter mAdapterBrowse;//定义pager适配器
	public ArrayList<BaseFragment> mArrayFragments = new ArrayList<BaseFragment>();
	/**
	 * Static so the static GridViewTabsAdapter can read and shrink it; it holds the caller's own
	 * list reference, so removing a tab here also removes it from the caller's list.
	 */
	public static ArrayList<WebFragment> mArrayWebFragmentsAll;
	/**
	 * Filled by initView and handed by reference to page 0, so removals made by that page's grid
	 * change the size that the title and the empty-tips check read.
	 */
	public ArrayList<WebFragment> mNormalTabs = new ArrayList<WebFragment>();
	public ArrayList<WebFragment> mPrivateTabs = new ArrayList<WebFragment>();
	public Context mCtx;
	/**
	 * Static so TabFragment can rebuild the title strip after a tab is closed.
	 */
	public static CommonNavigator mCommonNavigator;
	public IBrowseTabsCallback mOnBrowseTabsCallback;
	/**
	 * A value of 1 opens the dialog on the private page; any other value leaves page 0.
	 */
	public int mPrivateMode;
	
	/**
	 * Set in onCreateView so the static nested classes can dismiss whichever dialog is currently
	 * showing.
	 */
	public static DialogBrowseTabs mDialogBrowseTabs;
	
	/**
	 * No-argument form used when the fragment manager rebuilds the dialog; it sets no callback,
	 * and onCreateView closes such a dialog straight away.
	 */
	public DialogBrowseTabs()
	{
	}
	
	/**
	 * Builds both pages and the title strip from mArrayWebFragmentsAll and the callback; needs
	 * mView inflated first.
	 */
	public void initView()
	{
		ImageView img_back = (ImageView)mView.findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				dismiss();
			}
		});
		ImageView img_new_tab = (ImageView)mView.findViewById(R.id.img_new_tab);
		img_new_tab.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				// The current page index doubles as the private flag, so a new tab opened while
				// the private page is showing is private.
				dismiss();
				if (mOnBrowseTabsCallback != null)
				{
					int iPrivate = vp_pager.getCurrentItem();

					mOnBrowseTabsCallback.onNewTab(iPrivate);
				}
			}
		});
		
		MagicIndicator magic_indicator = (MagicIndicator) mView.findViewById(R.id.magic_indicator);
		vp_pager = (ViewPager)mView.findViewById(R.id.vp_pager);
		
		

		// Each tab lands in exactly one of the two lists, keeping its original order.
		for (WebFragment webFragment:mArrayWebFragmentsAll)
		{
			if (webFragment.isPrivateMode())
			{
				mPrivateTabs.add(webFragment);
			}
			else
			{
				mNormalTabs.add(webFragment);
			}
		}
		// Page 0 is always ordinary and page 1 always private; the title views, the new-tab button
		// and mPrivateMode all rely on this order.
		TabFragment tabFragment = new TabFragment(mCtx, 0, this.mNormalTabs, mOnBrowseTabsCallback);
		mArrayFragments.add(tabFragment);

		tabFragment = new TabFragment(mCtx, 1, this.mPrivateTabs, mOnBrowseTabsCallback);
		mArrayFragments.add(tabFragment);


		//给ViewPager设置适配器
		mAdapterBrowse = new BrowseTabAdapter(this.getChildFragmentManager(), 1);
		// With only two pages, a limit of 2 keeps both alive when switching, so neither grid is
		// torn down and rebuilt.
		vp_pager.setOffscreenPageLimit(2);
		vp_pager.setAdapter(mAdapterBrowse);
		
		// Adjust mode spreads the two titles evenly across the strip's width.
		mCommonNavigator = new CommonNavigator(mCtx);
		mCommonNavigator.setAdjustMode(true);
		mCommonNavigator.setAdapter(new CommonNavigatorAdapter() 
		{
			public int getCount() 
			{
				return mArrayFragments.size();
			}
	
			public IPagerIndicator getIndicator(Context context) 
			{
				LinePagerIndicator indicator = new LinePagerIndicator(context);
	            // The 2dp line height is converted to pixels for the current screen density.
	            indicator.setLineHeight(Utility.dip2px(mCtx, 2));
	            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);


	            try
				{
					// A failure while colouring the line is only logged; the indicator is returned
					// either way.
					indicator.setGradientColors(false, mArrayFragments.size(), getResources().getColor(R.color.main_highlight_color));

				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

	            return indicator;
			}
	
			public IPagerTitleView getTitleView(Context context, final int index)
			{
				// One package style uses custom title layouts with a tab count and a private icon;
				// every other style uses plain text titles that change colour.
				if (PackageConfigUtils.isPackage3())
				{
					CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
	
					if (index == 0)
					{
						commonPagerTitleView.setContentView(R.layout.item_browse_title_0);
						TextView tv_title_tabs_count = (TextView)commonPagerTitleView.findViewById(R.id.tv_title_tabs_count);
						// The count is written when the title view is built, so it reflects
						// mNormalTabs at that moment.
						tv_title_tabs_count.setText(""+mNormalTabs.size());
					} else
					{
						commonPagerTitleView.setContentView(R.layout.item_browse_title_1);
					}
					
					commonPagerTitleView.setOnClickListener(new View.OnClickListener()
					{
	
						public void onClick(View v)
						{
							// Tapping a title scrolls the pager smoothly to that page.
							vp_pager.setCurrentItem(index, true);
						}
					});
	
	            	commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener()
					{
	                   	public void onSelected(int index, int totalCount)
						{
						   	// This index parameter hides the captured one; the view is fetched
						   	// from the strip's container by position rather than taken from
						   	// commonPagerTitleView.
						   	LinearLayout titleContainer = mCommonNavigator.getTitleContainer();
							CommonPagerTitleView childAt = (CommonPagerTitleView)(titleContainer == null ? null : titleContainer.getChildAt(index));

						   	// Page 0 shows selection through its count badge, page 1 through its
						   	// private icon; each id exists only in that page's title layout.
						   	if (index == 0)
						   	{

						   		TextView tv_title_tabs_count = (TextView)childAt.findViewById(R.id.tv_title_tabs_count);

			               		tv_title_tabs_count.setBackgroundResource(R.drawable.shape_browse_title_pressed);

								tv_title_tabs_count.setTextColor(getResources().getColor(R.color.main_highlight_color));

							}
							else
							{
								ImageView img_private_icon = (ImageView)childAt.findViewById(R.id.img_private_icon);


								img_private_icon.setImageResource(R.mipmap.private_mode_icon_selected);
							}
	                    }
	
						// Restores the unselected badge style or icon, mirroring onSelected.
						public void onDeselected(int index, int totalCount)
						{
							LinearLayout titleContainer = mCommonNavigator.getTitleContainer();
							CommonPagerTitleView childAt = (CommonPagerTitleView)(titleContainer == null ? null : titleContainer.getChildAt(index));

			               	if (index == 0)
							{
			               		TextView tv_title_tabs_count = (TextView)childAt.findViewById(R.id.tv_title_tabs_count);

			               		tv_title_tabs_count.setBackgroundResource(R.drawable.shape_browse_title_normal);
			               		tv_title_tabs_count.setTextColor(Color.parseColor("#999999"));
			               	}
							else
							{
								ImageView img_private_icon = (ImageView)childAt.findViewById(R.id.img_private_icon);


								img_private_icon.setImageResource(R.mipmap.private_mode_icon);
							}
	                    }
	
						public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight)
						{
	            		}
	
						public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) 
						{
							
	            		}
	            	});
	            	
					return commonPagerTitleView;
				}
				else
				{
					ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
					simplePagerTitleView.setNormalColor(Color.parseColor("#959698"));
	                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.main_highlight_color));
	                // The text comes from TabFragment.getTitle, such as "TAB 3", and is
	                // upper-cased again.
	                simplePagerTitleView.setText(mArrayFragments.get(index).getTitle().toUpperCase());//title

	
					simplePagerTitleView.setOnClickListener(new View.OnClickListener()
					{
	
						public void onClick(View v)
						{
							vp_pager.setCurrentItem(index);
						}
					});
					return simplePagerTitleView;
				}
			}
	    });

		// Binding lets pager scrolls and page changes drive the indicator line and the title
		// selection callbacks.
		magic_indicator.setNavigator(mCommonNavigator);
		
		ViewPagerHelper.bind(magic_indicator, vp_pager);
		// Switching after binding keeps the strip in step with the private page that opens first.
		if (mPrivateMode == 1)
		{
			vp_pager.setCurrentItem(1, true);
		}
	}
	
	/**
	 * Serves the two TabFragment instances in mArrayFragments to the pager, using the dialog's
	 * child fragment manager.
	 */
	public class BrowseTabAdapter extends FragmentStatePagerAdapter
    {
        public BrowseTabAdapter(FragmentManager fm,int behavior)
        {
            super(fm,behavior);
        }
 
        @Override
        public int getCount() 
        {
            return mArrayFragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position)
        {
            return mArrayFragments.get(position);
        }
 
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) 
        {
        	return mArrayFragments.get(position).getTitle();
        }
 
        @Override
        public int getItemPosition(@NonNull Object object) 
        {
        	// Every page is reported as changed, so notifyDataSetChanged makes the pager drop and
        	// re-add its pages; getItem hands back the same instances.
        	return POSITION_NONE;
        }
	}
	
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    }
	
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
    	// Stored before anything else so that grid clicks can dismiss this dialog.
    	mDialogBrowseTabs = this;
    	mCtx = getContext();
    	
        // The snapshot directory is handed to FileUtils.deleteAllInDir on a separate thread, so
        // the UI thread does not wait for it.
        new Thread(new Runnable() 
        {
            @Override
            public void run() 
            {
            	FileUtils.deleteAllInDir(Utility.getSnapshotDir());
            }
        }).start();
        
        // The window gets a transparent background and no decor padding. It spans the full width
        // and is as tall as the screen minus the status bar, for example 2400 − 80 = 2320 px.
        Window win = getDialog().getWindow();
        
        win.setBackgroundDrawable(new BitmapDrawable());
        // transparent background
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = mCtx.getResources().getDisplayMetrics().heightPixels - Utility.getStatusBarHeight();
        win.setAttributes(lp);


        // Inflated without a parent; the dialog window hosts the returned view.
        mView = inflater.inflate(R.layout.dialog_browse_tabs, null);
        // A dialog rebuilt from saved state has lost its tabs and callback, so it closes at once.
        if (savedInstanceState != null)
        {
        	dismiss();
        	return mView;
        }
        initView();
        
		return mView;
    }
	
	/**
	 * Keeps the list reference itself in the static field rather than a copy, and records the
	 * start page.
	 */
	public DialogBrowseTabs(ArrayList<WebFragment> arrayWebFragment, IBrowseTabsCallback onBrowseTabsCallback, int iPrivate)
	{
		mOnBrowseTabsCallback = onBrowseTabsCallback;
		mArrayWebFragmentsAll = arrayWebFragment;
		mPrivateMode = iPrivate;
	}
	
    /**
     * One page of the dialog. mType 0 holds ordinary tabs and mType 1 private ones; it shows a
     * grid of tabs and a tips panel when the list is empty.
     */
    public static class TabFragment extends BaseFragment
	{
    	public LinearLayout ll_tips;
    	public GridViewTabsAdapter mAdapterTabs;
    	public int mType = 0;
    	public ArrayList<WebFragment> mArrayWebFragments;
    	public IBrowseTabsCallback mOnBrowseTabsCallback;
		
		/**
		 * For the fragment manager, which rebuilds the pages from saved state; such a page has no
		 * tabs, and its dialog closes at once.
		 */
		public TabFragment()
		{
			mArrayWebFragments = new ArrayList<WebFragment>();
		}
		
		/**
		 * mCtx is inherited from BaseFragment, since this static class cannot reach the outer
		 * dialog's field.
		 */
		public TabFragment(Context ctx, int iPrivate, ArrayList<WebFragment> arrayWebFragment, IBrowseTabsCallback browseTabsCallback)
		{
			mArrayWebFragments = arrayWebFragment;
			mCtx = ctx;
			mType = iPrivate;
			mOnBrowseTabsCallback = browseTabsCallback;
		}
		
		/**
		 * Needs ll_tips assigned first; initControl looks it up before its first call.
		 */
		private void refreshTipsVisible()
		{
			if (mArrayWebFragments.size() == 0)
			{
				ll_tips.setVisibility(View.VISIBLE);
			}
			else
			{
				ll_tips.setVisibility(View.GONE);
			}
		}

		@Override
		public View setView(LayoutInflater inflater)
		{
			return inflater.inflate(R.layout.fragment_tabs, null);
		}

		@Override
		public void initData(View view)
		{
			
		}

		@Override
		public void initControl(View view)
		{
			GridView lv_tabs = (GridView)view.findViewById(R.id.lv_tabs);
			// The wrapper forwards each event to the host callback, then refreshes this page.
			// Because the grid removes a closed tab from the shared list before calling
			// onCloseTab, the tips check and the rebuilt titles already see the smaller count.
			mAdapterTabs = new GridViewTabsAdapter(mCtx, Utility.getRadomName(), mArrayWebFragments, new IBrowseTabsCallback()
			{
				@Override
				public void onBack()
				{
					mOnBrowseTabsCallback.onBack();
				}

				@Override
				public void onForward() {
					mOnBrowseTabsCallback.onForward();
				}

				@Override
				public void onHome()
				{
					mOnBrowseTabsCallback.onHome();
				}

				@Override
				public void onNewTab(int iPrivate)
				{
					mOnBrowseTabsCallback.onNewTab(iPrivate);


					refreshTipsVisible();
				}

				@Override
				public void onCloseTab(WebFragment webFragment)
				{
					mOnBrowseTabsCallback.onCloseTab(webFragment);

					refreshTipsVisible();

					mCommonNavigator.notifyDataSetChanged();
				}

				@Override
				public void onCloseAll()
				{
					mOnBrowseTabsCallback.onCloseAll();

					refreshTipsVisible();
				}

				@Override
				public void onSwitchTab(WebFragment webFragment)
				{
					mOnBrowseTabsCallback.onSwitchTab(webFragment);
				}
			});

			lv_tabs.setAdapter(mAdapterTabs);

			
			// This view may be missing from the layout. It is shown only on the private page, and
			// a tap always asks for a private tab and then closes the dialog.
			LinearLayout ll_new_incognito_tab = (LinearLayout)view.findViewById(R.id.ll_new_incognito_tab);

			if (ll_new_incognito_tab != null)
			{
				if (mType == 1)
				{
					ll_new_incognito_tab.setVisibility(View.VISIBLE);
				}

				ll_new_incognito_tab.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						mOnBrowseTabsCallback.onNewTab(1);
						
						mDialogBrowseTabs.dismiss();
					}
				});
			}

			// Looked up just before the first refresh, which shows the tips when the list starts
			// empty.
			ll_tips = (LinearLayout)view.findViewById(R.id.ll_tips);
			
			refreshTipsVisible();
		}

		@Override
		public String getTitle()
		{
			// For example, mType 1 with two tabs gives the upper-cased private_tab string followed
			// by " 2".
			String sztitle = mCtx.getResources().getString(R.string.tab);

			if (mType == 1)
			{
				sztitle = mCtx.getResources().getString(R.string.private_tab);
			}
			sztitle = sztitle.toUpperCase();
			sztitle += " " + mArrayWebFragments.size();
			return sztitle;
		}
	}
	
	/**
	 * Binds one tab per grid cell: title, site icon, snapshot thumbnail and close button. Clicks
	 * go to the callback the page passes in.
	 */
	public static class GridViewTabsAdapter extends BaseNewAdapter
	{
		public Context mCtx;
		public String mszRandomUUID;
		public ArrayList<WebFragment> mArrayWebFragment;
		public IBrowseTabsCallback mOnBrowseTabsCallback;


		public GridViewTabsAdapter(Context ctx, String szRandomUUID, ArrayList<WebFragment> arrayWebFragment, IBrowseTabsCallback onBrowseTabsCallback)
		{
			mCtx = ctx;

			mszRandomUUID = szRandomUUID;
			
			mArrayWebFragment = arrayWebFragment;
			
			mOnBrowseTabsCallback = onBrowseTabsCallback;

			setInflater(ctx);
	    }
	    
		@Override
		public int getCount()
		{
			return mArrayWebFragment.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return mArrayWebFragment.get(position);
		}

		@Override
		public long getItemId(int position)
		{
	        // Ids are positions, so they shift when a tab before them is removed.
	        return position;
        }

		@Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
			final WebFragment webFragment = mArrayWebFragment.get(position);

			// Recycled views keep their last state, so the background is reset to normal below
			// before the visible tab is highlighted.
			if (convertView == null)
			{
				convertView = getView(R.layout.item_thumb_browse_tabs);
			}

			LinearLayout ll_item_container = (LinearLayout)convertView.findViewById(R.id.ll_item_container);


			ll_item_container.setBackgroundResource(R.drawable.shape_browse_tab_normal);


			if (webFragment.isVisible())
			{
				ll_item_container.setBackgroundResource(R.drawable.shape_browse_tab_pressed);
			}
			

			// The tab is kept on the view so the click reads whichever tab this cell is bound to
			// at click time.
			ll_item_container.setTag(webFragment);
			ll_item_container.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The dialog closes before the switch is reported.
					if (mDialogBrowseTabs != null)
						mDialogBrowseTabs.dismiss();
					if (mOnBrowseTabsCallback != null)
					{
						mOnBrowseTabsCallback.onSwitchTab((WebFragment)v.getTag());
					}
				}
			});

			ImageView img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			TextView tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			ImageView img_close = (ImageView) convertView.findViewById(R.id.img_close);
			ImageView img_thumb = (ImageView) convertView.findViewById(R.id.img_thumb);

			tv_title.setText(webFragment.getWebTitleForTabBrowse());
			
			// The default icon is set first so a recycled cell never shows the previous tab's icon
			// when this tab has none.
			if (img_icon != null)
			{
				img_icon.setImageResource(R.mipmap.full_default_web_icon);
				
				Bitmap bitmap = webFragment.getWebIcon();
				if (bitmap != null)
				{
					img_icon.setImageBitmap(bitmap);
				}
			}
			img_close.setTag(webFragment);
			img_close.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mOnBrowseTabsCallback != null)
					{
						// The check uses the combined list, so one ordinary tab plus one private
						// tab can still be closed, but a lone remaining tab cannot.
						if (mArrayWebFragmentsAll.size() == 1)
						{
							return;
						}
						
						WebFragment wf = (WebFragment)v.getTag();
						
						// The tab is dropped from both lists before the grid refreshes and the
						// callback runs, so both see the new sizes.
						mArrayWebFragment.remove(wf);
						mArrayWebFragmentsAll.remove(wf);
						notifyDataSetChanged();
						mOnBrowseTabsCallback.onCloseTab(wf);
					}
				}
			});

			// Home tabs load an in-memory snapshot with disk caching turned off. Other tabs load a
			// snapshot file, cropped to the centre.
			if (webFragment.isHome())
			{
				if (webFragment.getSnapshotHome() != null)
				{
					RequestManager requestManager = Glide.with(mCtx);
					RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable();
					// set the bitmap as the load model
					requestBuilder = requestBuilder.load(webFragment.getSnapshotHome());
					requestBuilder.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(img_thumb);
				}

			}
			else
			{
				// The path depends on mszRandomUUID and on the position, so it changes when
				// earlier tabs are closed.
				String szFile = webFragment.getSnapshotPath(mszRandomUUID, position);
				if (!Utility.isNullOrEmpty(szFile))
				{
					RequestManager requestManager = Glide.with(MyApplication.getContext());
					RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable();
					// set the snapshot file as the load model
					requestBuilder = requestBuilder.load(new File(szFile));
					requestBuilder.centerCrop().into(img_thumb);

				}
			}
			return convertView;
		}
	}
}
