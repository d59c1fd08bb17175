/*
 * Builds and shows the browser's "more" menu as a PopupWindow, wiring each menu row to an action
 * on the current page URL. showDialogView creates a new window and content view on every call, and
 * it must come before dismiss and isShowing, which use mPopWindow without a null check. Package
 * configuration decides the look and placement: package 4 dims the activity and shows a full-width
 * menu at the bottom, while other packages drop the menu down from the anchor over an undimmed
 * window. In the main package an empty URL means the home screen, where page-specific rows are
 * hidden and mIsHome makes the bookmark and settings rows log events. Actions that need the host
 * go through IPopupHomeMoreCallback.
 */
package com.belraria.videodownloader.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.activity.BookmarksActivity;
import com.belraria.videodownloader.activity.BrowseHistoryActivity;
import com.belraria.videodownloader.activity.SettingsActivity;
import com.belraria.videodownloader.thirdpackage.share2.Share2;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.PackageConfigUtils;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.utils.StringUtils;
import com.belraria.videodownloader.utils.Utility;

public class PopupHomeMore {

    public Context mCtx;

    public PopupHomeMore(Context ctx) {
        mCtx = ctx;
    }

    /**
     * Set by showDialogView in the main package only. The bookmark and settings listeners read it
     * at click time to decide whether to log the home events.
     */
    public boolean mIsHome = false;

    /**
     * Host hooks for three actions: adding a bookmark for the current page, reloading after the
     * desktop-site setting flips, and opening a new tab.
     */
    public interface IPopupHomeMoreCallback {

        void onAddBookmarkClicked();

        void onReloadUrl();

        void onNewTabs();
    }

    public void dismiss() {
        mPopWindow.dismiss();
    }

    public boolean isShowing() {
        return mPopWindow.isShowing();
    }

    private void copyText(String url, String desc) {
        ClipboardManager cmb = (ClipboardManager) mCtx.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has an empty label and holds the URL. A toast appears only when a message is
        // supplied.
        ClipData clipData = ClipData.newPlainText("", url);
        cmb.setPrimaryClip(clipData);
        if (!TextUtils.isEmpty(desc)) {
            Utility.toastMakeSuccess(mCtx, desc);
        }
    }

    private View getView() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.popup_menu_home_more, null);
        return view;
    }

    private void setDesktopsiteChecked(boolean chked) {
        // img_chk is null until showDialogView has looked it up, so calls made before that change
        // nothing.
        if (img_chk != null) {
            if (chked) {
                img_chk.setImageResource(R.mipmap.chk_checked);
            } else {
                img_chk.setImageResource(R.mipmap.chk_unchecked);
            }
        }
    }

    public View mView;
    public ImageView img_chk;

    /**
     * Sets the activity window's alpha and toggles FLAG_DIM_BEHIND. A value of exactly 1 clears
     * the dim flag, and any other value adds it.
     */
    public void setBackgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    public PopupWindow mPopWindow;

    public void showDialogView(View v, String url, IPopupHomeMoreCallback callback) {
        // The cast requires the context to be an Activity. Nothing is shown for an activity that
        // is finishing.
        Activity activity = (Activity) mCtx;
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        mView = getView();
        mPopWindow = new PopupWindow(mCtx);

        mPopWindow.setAnimationStyle(R.style.style_ani_from_top);
        mPopWindow.setContentView(mView);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(true);
        // Package 4 uses a translucent black background and window alpha 0.2 with dimming. Every
        // other package uses a transparent background and alpha 1, which also clears any dimming
        // left from before.
        if (PackageConfigUtils.isPackage4()) {
            mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
            setBackgroundAlpha((Activity) mCtx, 0.2f);
        } else {
            mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            setBackgroundAlpha((Activity) mCtx, 1);
        }
        mPopWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // Package 4 replaces the wrap-content width with the full screen width, to suit its bottom
        // placement below.
        if (PackageConfigUtils.isPackage4()) {
            mPopWindow.setWidth(mCtx.getResources().getDisplayMetrics().widthPixels);
        }

        // Restores full opacity whenever the window closes, whether through a menu row, an outside
        // tap or the close row.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha((Activity) mCtx, 1);
            }
        });

        float height = mCtx.getResources().getDimension(R.dimen.menu_item_height);
        // Packages 1–3 drop 12dp up from the anchor. The fallback branch shifts 22dp left and
        // moves up by half of menu_item_height, which getDimension already gives in pixels.
        if (PackageConfigUtils.isPackage1() || PackageConfigUtils.isPackage2() || PackageConfigUtils.isPackage3()) {
            mPopWindow.showAsDropDown(v, 0, -Utility.dip2px(mCtx, 12), Gravity.BOTTOM | Gravity.RIGHT);
        } else if (PackageConfigUtils.isPackage4()) {
            // Package 4 does not anchor to v's position; it pins the menu to the bottom edge of
            // v's window with no offset.
            mPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else {
            mPopWindow.showAsDropDown(v, -Utility.dip2px(mCtx, 22), -(int) (height / 2f), Gravity.BOTTOM | Gravity.RIGHT);
        }

        LinearLayout ll_new_tabs = (LinearLayout) mView.findViewById(R.id.ll_new_tabs);
        // The new-tab and close rows are null-checked, so the layout may leave them out. The other
        // rows are used without checks and must exist in popup_menu_home_more.
        if (ll_new_tabs != null) {
            ll_new_tabs.setOnClickListener((View view) -> {
                mPopWindow.dismiss();
                if (callback != null) {
                    callback.onNewTabs();
                }
            });
        }


        LinearLayout ll_history = (LinearLayout) mView.findViewById(R.id.ll_history);
        ll_history.setOnClickListener((View view) -> {
            dismiss();
            BrowseHistoryActivity.navThis(mCtx);
        });
        LinearLayout ll_bookmark = (LinearLayout) mView.findViewById(R.id.ll_bookmark);
        ll_bookmark.setOnClickListener((View view) -> {
            mPopWindow.dismiss();
            if (mIsHome) {
                FirebaseUtils.logEvent(mCtx, "HOME_TAP_MORE_BOOKMARKS");
            }
            // Packages 1 and 2 show bookmarks through ViewUtils.showBookmarks; all other packages
            // open BookmarksActivity.
            if (PackageConfigUtils.isPackage1() || PackageConfigUtils.isPackage2()) {
                ViewUtils.showBookmarks(mCtx, mView);
            } else {
                BookmarksActivity.navThis(mCtx);
            }
        });
        LinearLayout ll_add_bookmark = (LinearLayout) mView.findViewById(R.id.ll_add_bookmark);
        ll_add_bookmark.setOnClickListener((View view) -> {
            mPopWindow.dismiss();
            if (callback != null) {
                callback.onAddBookmarkClicked();
            }
        });
        LinearLayout ll_copy_link = (LinearLayout) mView.findViewById(R.id.ll_copy_link);
        ll_copy_link.setOnClickListener((View view) -> {
            mPopWindow.dismiss();
            copyText(url, StringUtils.getRsString(mCtx, "new_toast_copy_url"));
        });

        LinearLayout ll_share = (LinearLayout) mView.findViewById(R.id.ll_share);
        // Hands the page URL to Share2 as plain text with an empty title.
        ll_share.setOnClickListener((View view) -> {
            mPopWindow.dismiss();
            new Share2.Builder((Activity) mCtx)
                    .setTitle("")
                    .setContentType("text/plain")
                    .setTextContent(url)
                    .build()
                    .shareBySystem();
        });

        img_chk = (ImageView) mView.findViewById(R.id.img_chk);
        LinearLayout ll_desktop_site = (LinearLayout) mView.findViewById(R.id.ll_desktop_site);
        // Flips the stored desktop-site preference and updates the check image to match. It then
        // asks the host to reload so the page is loaded under the new setting.
        ll_desktop_site.setOnClickListener((View view) -> {
            mPopWindow.dismiss();
            boolean deskSite = SpUtils.getDesktopsite();
            SpUtils.setDesktopsite(!deskSite);
            setDesktopsiteChecked(!deskSite);
            if (callback != null) {
                callback.onReloadUrl();
            }
        });

        LinearLayout ll_setting = (LinearLayout) mView.findViewById(R.id.ll_setting);
        ll_setting.setOnClickListener((View view) -> {
            mPopWindow.dismiss();
            if (mIsHome) {
                FirebaseUtils.logEvent(mCtx, "HOME_TAP_MORE_SETTINGS");
            }
            SettingsActivity.navThis(mCtx);
        });


        // Only the main package adapts the rows to the page. A null or empty URL counts as the
        // home screen and hides the rows that need a page URL, while a page URL hides history. In
        // other packages every row stays visible and mIsHome stays false.
        if (PackageConfigUtils.isPackageMain()) {
            if (Utility.isNullOrEmpty(url)) {
                mIsHome = true;
                FirebaseUtils.logEvent(mCtx, "HOME_TAP_MORE");
                ll_add_bookmark.setVisibility(View.GONE);
                ll_copy_link.setVisibility(View.GONE);
                ll_share.setVisibility(View.GONE);
            } else {
                mIsHome = false;
                ll_history.setVisibility(View.GONE);
            }
        }

        LinearLayout ll_close = (LinearLayout) mView.findViewById(R.id.ll_close);
        if (ll_close != null) {
            ll_close.setOnClickListener((View view) -> {
                dismiss();
            });
        }

        // Syncs the check image with the stored preference each time the menu opens.
        setDesktopsiteChecked(SpUtils.getDesktopsite());
    }

}
