/*
 * Base class for the app's pop-up dialogs. Each subclass inflates its layout, calls
 * fullWindowCenter or fullWindow to replace the shared layoutParams, and then calls
 * setContentView, which applies those params. show displays the dialog only when the context is an
 * Activity that is not finishing. onClick is an empty hook that subclasses override while still
 * calling super.
 */
package com.calteria.vpnxyz.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.calteria.vpnxyz.R;

public class BaseDialog extends Dialog implements View.OnClickListener {
 
    public View view = null;
    protected Context context = null;
    protected DisplayMetrics displayMetrics = null;
    /**
     * Defaults to match-parent width and wrap-content height. The full-window helpers swap in the
     * window's own attributes, so they must run before setContentView to take effect.
     */
    protected ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public BaseDialog(Context context) {
        this(context, R.style.CustomLoading);
    }

    
    @Override
    public void setContentView(View view) {
        // Always attaches the view with the current layoutParams rather than the platform default
        // params.
        super.setContentView(view, layoutParams);
    }

    @Override
    public void onClick(View v) {}

    /**
     * A null or non-Activity context, or a finishing Activity, makes this a silent no-op.
     */
    public void show() {
        if (context != null
                && context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                super.show();
            }
        }
    }

    protected void fullWindowCenter(Context context) {
        layoutParams = getWindow().getAttributes();
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // Only the width is set to the screen width in pixels; the height keeps whatever the
        // window attributes already held.
        layoutParams.width = displayMetrics.widthPixels;
    }

    protected void fullWindow() {
        layoutParams = getWindow().getAttributes();
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        layoutParams.width = displayMetrics.widthPixels;
        // Both dimensions are taken from the display metrics captured in the constructor.
        layoutParams.height = displayMetrics.heightPixels;
    }

}
