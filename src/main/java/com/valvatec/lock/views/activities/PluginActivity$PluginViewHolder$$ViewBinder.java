/*
 * Binds one plugin row's icon, name, description and three buttons into a
 * PluginActivity$PluginViewHolder, and sends each button's click to the holder's matching handler.
 * It runs once per inflated row, from the holder's constructor, so recycled rows keep their
 * listeners and only the buttons' tags change.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.valvatec.security.applock.lite.R;

public class PluginActivity$PluginViewHolder$$ViewBinder<T extends PluginActivity$PluginViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.download, "field 'download'");
    target.download = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread's next pass
    // after an accepted one, so a quick double tap runs a handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onDownloadPlugin(v);
        }
      });
    view = finder.findRequiredView(source, R.id.launch, "field 'start'");
    target.start = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.launchPlugin(v);
        }
      });
    view = finder.findRequiredView(source, R.id.uninstall, "field 'uninstall'");
    target.uninstall = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.uninstallPlugin(v);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.name = null;
    target.desc = null;
    target.download = null;
    target.start = null;
    target.uninstall = null;
  }
}
