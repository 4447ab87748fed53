/*
 * Connects AboutActivity's layout to its fields and click handling. bind looks up four views and
 * stores them in the target's fields, then gives six clickable views each a listener that forwards
 * to target.onBottomAction. A lookup throws if an id is missing from the layout or the view has
 * the wrong type, and the quoted text names the field or method in that error. unbind clears only
 * the four field references; the click listeners stay on their views.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class AboutActivity$$ViewBinder
  implements ButterKnife.ViewBinder<AboutActivity>
{
  @Override
  public void bind(ButterKnife.Finder finder, AboutActivity target, Object source)
  {
    // 获取Finder对象中的source的id值为version的View类型（如果没找到则抛出异常）并转为TextView类型
    // 并设置参数target中的TextView类型变量version为该TextView对象。
    View view = finder.findRequiredView(source, R.id.version, "field 'version'");
    // castView infers the target type from the field it is assigned to, so the same call yields a
    // TextView here and a ProgressBar or Toolbar below.
    target.version = finder.castView(view, R.id.version, "field 'version'");

    view = finder.findRequiredView(source, R.id.set_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.set_progressbar, "field 'progressBar'");

    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");

    view = finder.findRequiredView(source, R.id.about_top, "field 'aboutTop'");
    target.aboutTop = finder.castView(view, R.id.about_top, "field 'aboutTop'");

    // 通过Finder查找id为support的View并赋给View类型变量。
    view = finder.findRequiredView(source, R.id.support, "method 'onBottomAction'");

    // Each listener keeps this binder and the target; all six lead into the same onBottomAction,
    // which tells the actions apart by the clicked view's id.
    view.setOnClickListener(new AboutSupportClickListener(this, target));

    view = finder.findRequiredView(source, R.id.website, "method 'onBottomAction'");
    view.setOnClickListener(new AboutWebsiteClickListener(this, target));

    view = finder.findRequiredView(source, R.id.five_star, "method 'onBottomAction'");
    view.setOnClickListener(new AboutRateClickListener(this, target));

    view = finder.findRequiredView(source, R.id.privacy_policy, "method 'onBottomAction'");
    view.setOnClickListener(new AboutPrivacyPolicyClickListener(this, target));

    view = finder.findRequiredView(source, R.id.share_friedns, "method 'onBottomAction'");
    view.setOnClickListener(new AboutShareClickListener(this, target));

    view = finder.findRequiredView(source, R.id.check_update, "method 'onBottomAction'");
    view.setOnClickListener(new AboutCheckUpdateClickListener(this, target));
  }

  @Override
  public void unbind(AboutActivity target)
  {

    target.version = null;
    target.progressBar = null;
    target.toolbar = null;
    target.aboutTop = null;
  }
}
