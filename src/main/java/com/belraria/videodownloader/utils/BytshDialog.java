/*
 * Builds a plain message dialog in code instead of from a layout. Every constructor ends in init,
 * which stacks the optional icon, the message TextView, an optional caller view and a row of
 * buttons in a vertical LinearLayout, then sets that as the content. The constructors differ only
 * in which of init's options they fill. The constructor taking two listeners is the only one that
 * gives the cancel button its own listener, and the only one that never calls setCancelable.
 * mTxvMsg is kept so that setMsgAlign can realign the message after construction.
 */
package com.belraria.videodownloader.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message box: the app icon (unless hidden), the message, an optional content view, and OK /
 * cancel buttons. The first style id, if any, is the dialog theme. A null click listener makes
 * its button just close the dialog; a listener given is left to close it itself.
 */
public class BytshDialog extends Dialog {
    /**
     * Set by init during construction, so it is never null once a constructor has returned.
     */
    public TextView mTxvMsg;

    public BytshDialog(Context context, String msg, int... styles) {
        this(context, msg, null, null, true, null, null, false, styles);
    }

    public BytshDialog(Context context, String msg, View dialogView, View.OnClickListener okClick,
                       boolean hideIcon, int... styles) {
        this(context, msg, dialogView, okClick, true, null, null, hideIcon, styles);
    }

    public BytshDialog(Context context, String msg, View dialogView, View.OnClickListener okClick,
                       boolean cancelable, String yesTxt, String cancelTxt, boolean hideIcon,
                       int... styles) {
        // A theme id of 0 lets Dialog use the context's default dialog theme. Only styles[0] is
        // read; any further ids are ignored.
        super(context, styles.length > 0 ? styles[0] : 0);
        init(msg, dialogView, okClick, null, yesTxt, cancelTxt, hideIcon);
        setCancelable(cancelable);
    }

    public BytshDialog(Context context, String msg, View.OnClickListener okClick,
                       View.OnClickListener cancelClick, int... styles) {
        super(context, styles.length > 0 ? styles[0] : 0);
        // The cancel label is always passed here, so this constructor always shows two buttons,
        // with cancel first.
        init(msg, null, okClick, cancelClick, null,
                context.getString(android.R.string.cancel), false);
    }

    public BytshDialog(Context context, String msg, View.OnClickListener okClick, boolean hideIcon,
                       int... styles) {
        this(context, msg, null, okClick, true, null, null, hideIcon, styles);
    }

    private void init(String msg, View dialogView, View.OnClickListener okClick,
                      View.OnClickListener cancelClick, String yesTxt, String cancelTxt,
                      boolean hideIcon) {
        Context ctx = getContext();
        int padding = Utility.dip2px(ctx, 16);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        if (!hideIcon) {
            ImageView icon = new ImageView(ctx);
            icon.setImageResource(ctx.getApplicationInfo().icon);
            root.addView(icon);
        }
        mTxvMsg = new TextView(ctx);
        mTxvMsg.setText(msg);
        root.addView(mTxvMsg);
        if (dialogView != null) {
            root.addView(dialogView);
        }
        LinearLayout buttons = new LinearLayout(ctx);
        // The cancel button is added before OK, so in the row's default horizontal orientation it
        // sits to the left of OK.
        if (!Utility.isNullOrEmpty(cancelTxt)) {
            buttons.addView(newButton(cancelTxt, cancelClick));
        }
        buttons.addView(newButton(Utility.isNullOrEmpty(yesTxt) ? ctx.getString(android.R.string.ok) : yesTxt, okClick));
        root.addView(buttons);
        setContentView(root);
    }

    private Button newButton(String text, View.OnClickListener l) {
        Button btn = new Button(getContext());
        btn.setText(text);
        btn.setOnClickListener(l != null ? l : v -> dismiss());
        return btn;
    }

    /**
     * Must be called after construction. gravity takes android.view.Gravity values, e.g.
     * Gravity.CENTER.
     */
    public void setMsgAlign(int gravity) {
        mTxvMsg.setGravity(gravity);
    }
}
