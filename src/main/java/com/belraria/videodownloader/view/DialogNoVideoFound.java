/*
 * Shows a dialog telling the user that no video was found. It is 80% of the screen width and
 * cannot be closed by touching outside it. Its HTML description uses an accent colour that depends
 * on the package variant, and both the cancel text and the got-it row simply dismiss it.
 */
package com.belraria.videodownloader.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.utils.PackageConfigUtils;

public class DialogNoVideoFound extends BaseDialogView{
    public DialogNoVideoFound(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_no_video_found, null);
        return view;
    }

    @Override
    public void showDialogView() {
        super.showDialogView();
        if(mView==null) return;
        getDlg().setCanceledOnTouchOutside(false);

        LinearLayout ll_container = (LinearLayout) mView.findViewById(R.id.ll_container);
        // The width is fixed after inflation from the display metrics, e.g. a 1080 px wide screen
        // gives 864 px.
        ll_container.getLayoutParams().width = (int)(mCtx.getResources().getDisplayMetrics().widthPixels * 0.8f);

        TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
        // The cancel and description views are optional and are skipped when absent. ll_got_it
        // below is not null-checked, so the layout must contain it.
        if(tv_cancel!=null){
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        TextView tv_title_desc = (TextView) mView.findViewById(R.id.tv_title_desc);
        if(tv_title_desc!=null){
            String strDesc = mCtx.getResources().getString(R.string.no_video_found_desc);
            // The description resource is HTML containing the literal colour code 7F879C. For
            // package variants 2 and 4 it is swapped by plain text replacement before parsing, and
            // every other variant keeps it.
            if(PackageConfigUtils.isPackage2()){
                strDesc = strDesc.replace("7F879C", "3284FF");
            }else if(PackageConfigUtils.isPackage4()){
                strDesc = strDesc.replace("7F879C", "309AFF");
            }
            tv_title_desc.setText(Html.fromHtml(strDesc));
        }

        LinearLayout ll_got_it = (LinearLayout)mView.findViewById(R.id.ll_got_it);
        ll_got_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
