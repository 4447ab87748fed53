/*
 * Holds the views of one theme grid item: a background image, check and apply icons, and a
 * designer bar with an icon and a name, each set through its @Bind id when a binder runs.
 */
package com.valvatec.lock.views.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.valvatec.security.applock.lite.R;

import me.xiaopan.sketch.SketchImageView;

public class NewThemesFragment$ViewHolder extends  RecyclerView.ViewHolder{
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
    protected NewThemesFragment$ViewHolder(View itemView){
        super(itemView);
    }
}
