package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.valvatec.lock.views.views.MyGridView;
import com.valvatec.security.applock.lite.R;

/**
 * Binds only themeGrid; bind throws if R.layout.design lacks design_recycle or if that view is
 * not a MyGridView.
 */
public class DesignerActivity$$ViewBinder
  implements ButterKnife.ViewBinder<DesignerActivity>
{
  @Override
  public void bind(ButterKnife.Finder finder, DesignerActivity target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.design_recycle, "field 'themeGrid'");
    target.themeGrid = finder.castView(view, R.id.design_recycle, "field 'themeGrid'");
  }

  @Override
  public void unbind(DesignerActivity target)
  {
    target.themeGrid = null;
  }
}
