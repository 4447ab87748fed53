/*
 * Builds one image page per entry in pageIcons and removes pages the pager discards. A tap saves a
 * design type preference, then starts the designer screen with the name from designers and the
 * saved category at the same index.
 */
package com.valvatec.lock.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvatec.data.Preference;
import com.valvatec.lock.views.activities.DesignerActivity;

import java.util.ArrayList;

import me.xiaopan.sketch.SketchImageView;

/**
 * Header pages of the theme store: one banner image each. A tap opens the banner's theme category
 * (banner one or two) on the designer page, with the page's name and category background.
 */
public class ViewPagerAdapter extends PagerAdapter {
    final ArrayList pageIcons;
    final Context context;
    final ArrayList designers;

    public ViewPagerAdapter(ArrayList pageIcons, Context context, ArrayList designers) {
        this.pageIcons = pageIcons;
        this.context = context;
        this.designers = designers;
    }

    @Override
    public int getCount() {
        return pageIcons.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        SketchImageView page = new SketchImageView(context);
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.displayImage((String) pageIcons.get(position));
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = Preference.getPrefs();
                // Only position 0 gets banner_type_one; every other position, such as 1 or 2, gets
                // banner_type_two.
                prefs.edit().putString("design_type_", position == 0 ? "banner_type_one" : "banner_type_two").apply();
                Intent intent = new Intent(context, DesignerActivity.class);
                intent.putExtra("derignername", (String) designers.get(position));
                // category_names is a semicolon-separated list indexed by page: for "a;b", page 1
                // reads "b". If it has fewer entries than the page index, the array access throws
                // ArrayIndexOutOfBoundsException.
                intent.putExtra("categorybac", prefs.getString("category_names", "").split(";")[position]);
                context.startActivity(intent);
            }
        });
        // The page is added to the container before being returned as its own key.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
