package com.valvatec.lock.views.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class AboutActivity$$ViewBinder
  implements ButterKnife.ViewBinder<AboutActivity>
{
  /**
   * Every id here must exist in R.layout.about with the expected view type; a missing id or a
   * wrong type makes bind throw before onCreate continues.
   */
  @Override
  public void bind(ButterKnife.Finder finder, AboutActivity target, Object source)
  {
    // 获取Finder对象中的source的id值为version的View类型（如果没找到则抛出异常）并转为TextView类型
    // 并设置参数target中的TextView类型变量version为该TextView对象。
    View view = (View)finder.findRequiredView(source, R.id.version, "field 'version'");
    TextView textView = (TextView)finder.castView(view, R.id.version, "field 'version'");
    target.version = textView;

    view = (View)finder.findRequiredView(source, R.id.set_progressbar, "field 'progressBar'");
    ProgressBar progressBar = (ProgressBar)finder.castView(view, R.id.set_progressbar, "field 'progressBar'");
    target.progressBar = progressBar;

    view = (View)finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    Toolbar toolbar = (Toolbar)finder.castView(view, R.id.toolbar, "field 'toolbar'");
    target.toolbar = toolbar;

    view = (View)finder.findRequiredView(source, R.id.about_top, "field 'aboutTop'");
    RelativeLayout relativeLayout = (RelativeLayout)finder.castView(view, R.id.about_top, "field 'aboutTop'");
    target.aboutTop = relativeLayout;

    // 通过Finder查找id为support的View并赋给View类型变量。
    view = finder.findRequiredView(source, R.id.support, "method 'onBottomAction'");

    // Each button gets its own listener object, but all six call the same onBottomAction, which
    // tells them apart by id.
    AboutSupportClickListener listener = new AboutSupportClickListener(this, target);
    view.setOnClickListener(listener);

    view = finder.findRequiredView(source, R.id.website, "method 'onBottomAction'");
    AboutWebsiteClickListener listener2 = new AboutWebsiteClickListener(this, target);
    view.setOnClickListener(listener2);

    view = finder.findRequiredView(source, R.id.five_star, "method 'onBottomAction'");
    AboutRateClickListener listener3 = new AboutRateClickListener(this, target);
    view.setOnClickListener(listener3);

    view = finder.findRequiredView(source, R.id.privacy_policy, "method 'onBottomAction'");
    AboutPrivacyPolicyClickListener listener4 = new AboutPrivacyPolicyClickListener(this, target);
    view.setOnClickListener(listener4);

    view = finder.findRequiredView(source, R.id.share_friedns, "method 'onBottomAction'");
    AboutShareClickListener listener5 = new AboutShareClickListener(this, target);
    view.setOnClickListener(listener5);

    view = finder.findRequiredView(source, R.id.check_update, "method 'onBottomAction'");
    AboutCheckUpdateClickListener listener6 = new AboutCheckUpdateClickListener(this, target);
    view.setOnClickListener(listener6);
  }

  /**
   * Clears only the four view fields; the click listeners stay on their views, and activity and
   * linkUri keep their values.
   */
  @Override
  public void unbind(AboutActivity target)
  {

    target.version = null;
    target.progressBar = null;
    target.toolbar = null;
    target.aboutTop = null;
  }
}
