// Stand-in for the AutoLayout library (not served). a(view) scales the fixed sizes of a view tree,
// written for the design width the manifest declares (meta-data "design_width", in pixels), to
// the screen width. Without that declaration the sizes are already right and stay as they are.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoUtils {

    public static void a(View view) {
        float scale = scale(view.getContext());
        if (scale != 1f) {
            scale(view, scale);
        }
    }

    static float scale(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            int designWidth = meta == null ? 0 : meta.getInt("design_width");
            return designWidth > 0 ? context.getResources().getDisplayMetrics().widthPixels / (float) designWidth : 1f;
        } catch (PackageManager.NameNotFoundException e) {
            return 1f;
        }
    }

    static void scale(View view, float s) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = Math.round(lp.width * s);
            if (lp.height > 0) lp.height = Math.round(lp.height * s);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                m.setMargins(Math.round(m.leftMargin * s), Math.round(m.topMargin * s),
                        Math.round(m.rightMargin * s), Math.round(m.bottomMargin * s));
            }
        }
        view.setPadding(Math.round(view.getPaddingLeft() * s), Math.round(view.getPaddingTop() * s),
                Math.round(view.getPaddingRight() * s), Math.round(view.getPaddingBottom() * s));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * s);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i), s);
            }
        }
    }
}
