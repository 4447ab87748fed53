/*
 * Fills a DesignerActivity$ViewHolder's six view fields from one item view. Each id is found with
 * findRequiredView and converted with castView, so a missing id or a view of another type makes
 * bind throw, with the quoted field name in the message. Local variables of the same type are
 * reused from step to step, and unbind sets all six fields back to null.
 */
package com.valvatec.lock.views.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

import me.xiaopan.sketch.SketchImageView;

public class DesignerActivity$ViewHolder$$ViewBinder
  implements ButterKnife.ViewBinder<DesignerActivity$ViewHolder>
{
  @Override
  public void bind(ButterKnife.Finder finder, DesignerActivity$ViewHolder holder, Object source)
  {

    // 获取Finder对象中的source的id值为theme_item_bg的View类型（如果没找到则抛出异常）。
    View view = finder.findRequiredView(source, R.id.theme_item_bg, "field 'bg'");

    // 将得到的View变量转为SketchImageView类型，同时判断该View是否是
    // SketchImageView及SketchImageView的子类。
    SketchImageView sketchImageView = finder.castView(view, R.id.theme_item_bg, "field 'bg'");

    //设置holder类中的bg变量。
    holder.bg = sketchImageView;

    view = finder.findRequiredView(source, R.id.theme_item_check, "field 'check'");
    // The ImageView local is written twice; each value is stored in the holder before the next
    // lookup overwrites it.
    ImageView imageView = finder.castView(view, R.id.theme_item_check, "field 'check'");
    holder.check = imageView;


    view = finder.findRequiredView(source, R.id.theme_install_apply, "field 'apply'");
    imageView = finder.castView(view, R.id.theme_install_apply, "field 'apply'");
    holder.apply = imageView;

    view = finder.findRequiredView(source, R.id.bootomdesiger, "field 'bootomDesiger'");
    LinearLayout linearLayout = finder.castView(view, R.id.bootomdesiger, "field 'bootomDesiger'");
    holder.bootomDesiger = linearLayout;

    view = finder.findRequiredView(source, R.id.designer_icon, "field 'designerIcon'");
    // Reuses the SketchImageView local from bg, which was already stored in holder.bg.
    sketchImageView = finder.castView(view, R.id.designer_icon, "field 'designerIcon'");
    holder.designerIcon = sketchImageView;

    view = finder.findRequiredView(source, R.id.designer_name, "field 'designerName'");
    TextView textView = finder.castView(view, R.id.designer_name, "field 'designerName'");
    holder.designerName = textView;
  }

  @Override
  public void unbind(DesignerActivity$ViewHolder holder)
  {
    holder.bg = null;
    holder.check = null;
    holder.apply = null;
    holder.bootomDesiger = null;
    holder.designerIcon = null;
    holder.designerName = null;
  }
}
