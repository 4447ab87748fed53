/*
 * Fills the pager holder's viewpager and dotContainer fields from the new_viewpager and dot views
 * in a source, and nulls both on unbind.
 */
package com.valvatec.lock.views.views;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class NewThemesFragment$NewThemeViewpager$$ViewBinder implements ButterKnife.ViewBinder<NewThemesFragment$NewThemeViewpager> {
  @Override public void bind(ButterKnife.Finder finder, NewThemesFragment$NewThemeViewpager target, Object source) {
    // findRequiredView fails with the quoted field description if the id is absent, so both views
    // must exist in the bound layout.
    target.viewpager = finder.castView(finder.findRequiredView(source, R.id.new_viewpager,
        "field 'viewpager'"), R.id.new_viewpager, "field 'viewpager'");
    target.dotContainer = finder.castView(finder.findRequiredView(source, R.id.dot, "field 'dotContainer'"),
        R.id.dot, "field 'dotContainer'");
  }

  @Override public void unbind(NewThemesFragment$NewThemeViewpager target) {
    target.viewpager = null;
    target.dotContainer = null;
  }
}
