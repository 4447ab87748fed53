/*
 * Shows a grid of theme previews for one designer. previews and themePackages are parallel lists
 * read at the same index. getCount follows previews, so themePackages needs at least as many
 * entries. getItem returns a package name rather than a preview.
 */
package com.valvatec.lock.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvatec.common.Utils;
import com.valvatec.security.applock.lite.R;

import java.util.ArrayList;

import me.xiaopan.sketch.SketchImageView;

/**
 * Grid of one designer's themes: the preview of each, and a tap opens the theme's package.
 */
public class designerAdapter extends BaseAdapter {
    final Context context;
    final ArrayList previews;
    final ArrayList themePackages;

    public designerAdapter(Context context, ArrayList previews, ArrayList themePackages) {
        this.context = context;
        this.previews = previews;
        this.themePackages = themePackages;
    }

    @Override
    public int getCount() {
        return previews.size();
    }

    @Override
    public Object getItem(int position) {
        return themePackages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflating and hiding the designer bar run only for a new cell; a recycled cell already
        // has the bar hidden.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.prev_theme_item, parent, false);
            // the page header already names the designer
            convertView.findViewById(R.id.bootomdesiger).setVisibility(View.GONE);
        }
        SketchImageView preview = (SketchImageView) convertView.findViewById(R.id.theme_item_bg);
        preview.displayImage((String) previews.get(position));
        // The listener is set again on every bind because a recycled cell may have shown another
        // position; the final position is captured in it.
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openPackage(v.getContext(), (String) themePackages.get(position));
            }
        });
        return convertView;
    }
}
