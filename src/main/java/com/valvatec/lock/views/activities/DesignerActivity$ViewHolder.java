/*
 * Holds one designer-theme item's views for a RecyclerView. Its @Bind fields are filled by
 * DesignerActivity$ViewHolder$$ViewBinder and stay null until then; bg, check and apply are
 * public, the other three package-private.
 */
package com.valvatec.lock.views.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.valvatec.security.applock.lite.R;

import me.xiaopan.sketch.SketchImageView;

public class DesignerActivity$ViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.theme_item_bg)
    public SketchImageView bg;

    @Bind(R.id.theme_item_check)
    public ImageView check;

    @Bind(R.id.theme_install_apply)
    public ImageView apply;

    @Bind(R.id.bootomdesiger)
    LinearLayout bootomDesiger;

    @Bind(R.id.designer_icon)
    SketchImageView designerIcon;

    @Bind(R.id.designer_name)
    TextView designerName;

    /**
     * Only passes itemView to RecyclerView.ViewHolder; binding the fields is a separate step.
     */
    protected DesignerActivity$ViewHolder(View itemView) {
        super(itemView);
    }


}
