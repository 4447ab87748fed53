/*
 * Holds one plugin row's views and turns its button clicks into actions on the owning
 * PluginActivity. The adapter stores the row's list position in each visible button's tag. The
 * handlers read that tag to pick the plugin from activity.plugins, so a click acts on whatever
 * that list holds at the time.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvatec.data.plugin.Plugin;
import com.valvatec.security.applock.lite.R;

class PluginActivity$PluginViewHolder {
  @Bind(R.id.icon) ImageView icon;
  @Bind(R.id.name) TextView name;
  @Bind(R.id.desc) TextView desc;
  @Bind(R.id.download) View download;
  @Bind(R.id.launch) View start;
  @Bind(R.id.uninstall) View uninstall;

  final PluginActivity activity;

  @OnClick(R.id.download)
  public void onDownloadPlugin(View view) {
    int position = (int) view.getTag();
    activity.downloadPlugin(activity.plugins.get(position));
  }

  @OnClick(R.id.launch)
  public void launchPlugin(View view) {
    int position = (int) view.getTag();
    activity.launchPlugin(activity.plugins.get(position));
  }

  @OnClick(R.id.uninstall)
  public void uninstallPlugin(View view) {
    final int position = (int) view.getTag();
    Uri packageUri = Uri.parse("package:" + activity.plugins.get(position).packageName);
    Intent uninstallIntent =
      new Intent(Intent.ACTION_DELETE);
    uninstallIntent.setData(packageUri);
    // The uninstaller reports its outcome only when asked. Request code 2 makes onActivityResult
    // rebuild the list after a successful uninstall.
    uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
    activity.startActivityForResult(uninstallIntent, 2);
  }

  /**
   * Binding and the root tag happen once here; the adapter later reads the tag from a recycled row
   * to reuse this holder instead of binding again.
   */
  public PluginActivity$PluginViewHolder(PluginActivity activity,View root) {
    this.activity = activity;
    ButterKnife.bind(this, root);
    root.setTag(this);
  }
}
