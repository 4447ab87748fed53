/*
 * Wires the eleven views of the top card holder for ButterKnife. bind looks up each required view
 * by id in the card layout and casts it to the holder field's type, failing with the quoted field
 * name when the layout lacks that id. unbind nulls every field in the same order. Every field here
 * is a required lookup, so any layout used for this holder must contain all eleven ids, even those
 * the adapter never touches.
 */
package com.valvatec.lock.views.adapters;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class AppLockListAdapter$FiveRateViewHolder$$ViewBinder implements ButterKnife.ViewBinder<AppLockListAdapter$FiveRateViewHolder> {
    @Override
    public void bind(ButterKnife.Finder finder, AppLockListAdapter$FiveRateViewHolder target, Object source) {
        target.TopAD = finder.castView(finder.findRequiredView(source, R.id.top_one, "field 'TopAD'"), R.id.top_one, "field 'TopAD'");
        target.recomondView = finder.castView(finder.findRequiredView(source, R.id.recommond_top, "field 'recomondView'"), R.id.recommond_top, "field 'recomondView'");
        target.recommondText = finder.castView(finder.findRequiredView(source, R.id.recommond_text, "field 'recommondText'"), R.id.recommond_text, "field 'recommondText'");
        target.disLike = finder.castView(finder.findRequiredView(source, R.id.dislike, "field 'disLike'"), R.id.dislike, "field 'disLike'");
        target.Like = finder.castView(finder.findRequiredView(source, R.id.like, "field 'Like'"), R.id.like, "field 'Like'");
        target.desTwoImg = finder.castView(finder.findRequiredView(source, R.id.des_two_img, "field 'desTwoImg'"), R.id.des_two_img, "field 'desTwoImg'");
        target.desTwoText = finder.castView(finder.findRequiredView(source, R.id.des_two_text, "field 'desTwoText'"), R.id.des_two_text, "field 'desTwoText'");
        target.desTwoFix = finder.castView(finder.findRequiredView(source, R.id.des_two_fix, "field 'desTwoFix'"), R.id.des_two_fix, "field 'desTwoFix'");
        // Field names and ids differ here: topTwoLin is filled from des_two, twoButton from button
        // and topOneDes from des. Renaming either side means editing these lookups.
        target.topTwoLin = finder.castView(finder.findRequiredView(source, R.id.des_two, "field 'topTwoLin'"), R.id.des_two, "field 'topTwoLin'");
        target.twoButton = finder.castView(finder.findRequiredView(source, R.id.button, "field 'twoButton'"), R.id.button, "field 'twoButton'");
        target.topOneDes = finder.castView(finder.findRequiredView(source, R.id.des, "field 'topOneDes'"), R.id.des, "field 'topOneDes'");
    }

    @Override
    public void unbind(AppLockListAdapter$FiveRateViewHolder target) {
        // Clearing the fields lets the card's views be released while the holder object itself
        // stays referenced, for example by the click listeners that keep it.
        target.TopAD = null;
        target.recomondView = null;
        target.recommondText = null;
        target.disLike = null;
        target.Like = null;
        target.desTwoImg = null;
        target.desTwoText = null;
        target.desTwoFix = null;
        target.topTwoLin = null;
        target.twoButton = null;
        target.topOneDes = null;
    }
}
