/*
 * Binder that looks up the new_theme view in a source, casts it into the fragment's
 * newThemeRecycle field, and clears that field again on unbind.
 */
package com.valvatec.lock.views.views;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class NewThemesFragment$$ViewBinder implements ButterKnife.ViewBinder<NewThemesFragment> {
  @Override public void bind(ButterKnife.Finder finder, NewThemesFragment target, Object source) {
    target.newThemeRecycle = finder.castView(finder.findRequiredView(source,
        R.id.new_theme, "field 'newThemeRecycle'"), R.id.new_theme, "field 'newThemeRecycle'");
  }

  @Override public void unbind(NewThemesFragment target) {
    target.newThemeRecycle = null;
  }
}
