/*
 * View holder for a row that holds a ViewPager and a container of indicator dots, both filled in
 * through their @Bind ids.
 */
package com.valvatec.lock.views.views;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.valvatec.security.applock.lite.R;

public class NewThemesFragment$NewThemeViewpager extends  RecyclerView.ViewHolder{
    @Bind(R.id.new_viewpager)
    public ViewPager viewpager;
    @Bind(R.id.dot)
    ViewGroup  dotContainer;
    protected NewThemesFragment$NewThemeViewpager(View itemView){
        super(itemView);
    }
}
