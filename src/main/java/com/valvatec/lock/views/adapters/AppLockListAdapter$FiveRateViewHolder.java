/*
 * Holds the top card shown above the app list, reused for the rating, security question,
 * new-version and usage access prompts. The adapter fills its image, text and two button labels
 * per prompt, and hides the TopAD container when a prompt is dismissed.
 */
package com.valvatec.lock.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class AppLockListAdapter$FiveRateViewHolder extends RecyclerView.ViewHolder {

    /**
     * TopAD is the container whose visibility turns the whole card on or off.
     */
    @Bind(R.id.top_one)
    RelativeLayout TopAD;
    @Bind(R.id.recommond_top)
    ImageView recomondView;
    @Bind(R.id.recommond_text)
    TextView recommondText;
    /**
     * disLike and Like are the card's two action buttons. Each prompt rebinds both labels and
     * click listeners, and the permission prompt hides disLike.
     */
    @Bind(R.id.dislike)
    TextView disLike;
    @Bind(R.id.like)
    TextView Like;
    @Bind(R.id.des_two_img)
    ImageView desTwoImg;
    @Bind(R.id.des_two_text)
    TextView desTwoText;
    @Bind(R.id.des_two_fix)
    ImageView desTwoFix;
    @Bind(R.id.des_two)
    LinearLayout topTwoLin;
    @Bind(R.id.button)
    LinearLayout twoButton;
    @Bind(R.id.des)
    LinearLayout topOneDes;

    public AppLockListAdapter$FiveRateViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
