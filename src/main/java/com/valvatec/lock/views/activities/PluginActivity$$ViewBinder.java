/*
 * Connects PluginActivity's list and toolbar fields to the views of its layout and routes list-row
 * clicks to onPluginItemClicked with the tapped position; bind needs the layout already set, and
 * unbind drops the view references.
 */
package com.valvatec.lock.views.activities;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valvatec.security.applock.lite.R;

public class PluginActivity$$ViewBinder<T extends PluginActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // lacking the list or toolbar cannot be bound.
    view = finder.findRequiredView(source, R.id.plugin_list_view, "field 'pluginListView' and method 'onPluginItemClicked'");
    target.pluginListView = finder.castView(view, R.id.plugin_list_view, "field 'pluginListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.onPluginItemClicked(position);
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.pluginListView = null;
    target.toolbar = null;
  }
}
