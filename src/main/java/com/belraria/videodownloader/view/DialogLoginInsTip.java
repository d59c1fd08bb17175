/*
 * Shows a dimmed popup asking the user to sign in to Instagram. It logs an analytics event when
 * the popup appears and another when the login button is tapped. The tap closes the popup and
 * opens the in-app login web page, expecting a result back.
 */
package com.belraria.videodownloader.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.activity.InsLoginWebActivity;
import com.belraria.videodownloader.utils.FirebaseUtils;

public class DialogLoginInsTip extends BasePopupView {
    public DialogLoginInsTip(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_view_loginins_tip, null);

        return view;
    }

    @Override
    public void showDialogView(View view) {
        FirebaseUtils.logEvent(mCtx, "NEW_INS_NEEDLOGIN_DISPLAY");
        // Passes a translucent black scrim colour to the base popup. mView is read only after this
        // call, and the null check below stops the wiring when no view was created.
        super.showDialogView(view, "#33000000");
        if(mView==null) return;

        TextView tv_login = (TextView) mView.findViewById(R.id.tv_login);

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseUtils.logEvent(mCtx, "NEW_INS_NEEDLOGIN_DISPLAY_CLICKLOGIN");
                dismiss();
                // The context must be an Activity because of the cast below. The result comes back
                // to that Activity's onActivityResult with request code 0x100 (256).
                Intent intent = new Intent(mCtx, InsLoginWebActivity.class);
                intent.putExtra("url", "https://www.instagram.com/accounts/login/");
                ((Activity)mCtx).startActivityForResult(intent, 0x100);
            }
        });
    }
}
