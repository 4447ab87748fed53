/*
 * Binds the six views of a theme grid item into the holder's fields (background image, check mark,
 * apply icon, designer bar, designer icon and designer name) and nulls each one on unbind.
 */
package com.valvatec.lock.views.views;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class NewThemesFragment$ViewHolder$$ViewBinder implements ButterKnife.ViewBinder<NewThemesFragment$ViewHolder> {
  @Override public void bind(ButterKnife.Finder finder, NewThemesFragment$ViewHolder target, Object source) {
    // castView casts each found view to the field's declared type, so a layout id that points at a
    // view of another class fails here rather than later.
    target.bg = finder.castView(finder.findRequiredView(source, R.id.theme_item_bg,
        "field 'bg'"), R.id.theme_item_bg, "field 'bg'");
    target.check = finder.castView(finder.findRequiredView(source, R.id.theme_item_check,
        "field 'check'"), R.id.theme_item_check, "field 'check'");
    target.apply = finder.castView(finder.findRequiredView(source, R.id.theme_install_apply,
        "field 'apply'"), R.id.theme_install_apply, "field 'apply'");
    target.bootomDesiger = finder.castView(finder.findRequiredView(source, R.id.bootomdesiger,
        "field 'bootomDesiger'"), R.id.bootomdesiger, "field 'bootomDesiger'");
    target.designerIcon = finder.castView(finder.findRequiredView(source, R.id.designer_icon,
        "field 'designerIcon'"), R.id.designer_icon, "field 'designerIcon'");
    target.designerName = finder.castView(finder.findRequiredView(source, R.id.designer_name,
        "field 'designerName'"), R.id.designer_name, "field 'designerName'");
  }

  /**
   * Nulling the fields drops the holder's references to the item views.
   */
  @Override public void unbind(NewThemesFragment$ViewHolder target) {
    target.bg = null;
    target.check = null;
    target.apply = null;
    target.bootomDesiger = null;
    target.designerIcon = null;
    target.designerName = null;
  }
}
