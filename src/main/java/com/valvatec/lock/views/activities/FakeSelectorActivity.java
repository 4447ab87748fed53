/*
 * Lets the user pick a disguise cover shown in front of the lock screen and a substitute launcher
 * icon, from two grids. The icon choice is saved at once through FakePresenter. A cover choice
 * other than "none" is first shown full-screen in an overlay built once in onCreate; it is saved
 * only when the user closes it successfully, and a cancelled cover just removes the overlay.
 * Whether the overlay is up is read from originLayout's visibility, which Back and hideFakeCover
 * both rely on. Toolbar and status bar colours follow the stored colour type, where only values 1
 * to 3 change anything.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;
import com.valvatec.data.Preference;
import com.valvatec.data.events.NoticeEvent;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.presenter.FakePresenter;
import com.valvatec.lock.presenter.ShowDialogPresenter;
import com.valvatec.lock.views.views.FakeCover;
import com.valvatec.lock.views.views.UnlockView;
import com.valvatec.lock.views.views.WidgetContainer;
import com.valvatec.lock.views.views.colorChangeEvent;
import com.valvatec.security.applock.lite.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class FakeSelectorActivity extends BaseActivity {


    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.fake_selector_origin_layout)
    View originLayout;
    @Bind(R.id.fake_selector_layout)
    LinearLayout layout;
    @Bind(R.id.fake_cover_list)
    GridView fakeCoverList;
    @Bind(R.id.fake_icon_list)
    GridView fakeIconList;


    /**
     * Adapter for the cover grid; applyFakeCover calls notifyDataSetChanged on it so the check
     * mark follows the saved cover.
     */
    private BaseAdapter coverAdapter;
    /**
     * Full-screen overlay holding the tip text and the live cover while a cover is tried; built
     * once and emptied again by hideFakeCover.
     */
    private WidgetContainer coverContainer;
    /**
     * Reused on every try; its text is set in activeFakeCover before it is added back to the
     * overlay.
     */
    TextView tipText;
    private BaseAdapter iconAdapter;

    // pairs of (name string, icon drawable)
    static final int[] coverItems = {R.string.fake_none, R.drawable.fake_none, R.string.fake_fc, R.drawable.fake_fc, R.string.fake_finger, R.drawable.fake_finger};
    /**
     * Same name/image pairing as coverItems, with four entries; entry 0 uses the launcher icon
     * itself as the default.
     */
    static final int[] iconItems = {
            R.string.fake_icon_default, R.mipmap.ic_launcher,
            R.string.fake_icon_1, R.drawable.fake_icon_1,
            R.string.fake_icon_2, R.drawable.fake_icon_2,
            R.string.fake_icon_3, R.drawable.fake_icon_3,};
    /**
     * Index of the icon shown as checked; loaded from FakePresenter in setupIconList and updated
     * on every change.
     */
    int currentIcon = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fake_selector);
        // Must run before the setup calls below, since they use the bound grids and toolbar.
        ButterKnife.bind(this);
        setupActionBar();
        setupIconList();
        setupCoverList();
        initOverlayViews();

        // Colour type 1 is also the default when none is stored; any value other than 1 to 3
        // leaves the toolbar background as the layout set it.
        int colorType = Preference.getPrefs().getInt("app_color_type_", 1);
        if (colorType == 1) {
            toolbar.setBackgroundResource(R.color.theme_primary);
        } else if (colorType == 2) {
            toolbar.setBackgroundResource(R.color.theme_primary_two);
        } else if (colorType == 3) {
            toolbar.setBackgroundResource(R.color.theme_primary_three);
        }

    }

    private void initOverlayViews() {
        // The container fills its parent and is opaque black, so nothing of the selector shows
        // while a cover is tried.
        coverContainer = new WidgetContainer(this, Gravity.CENTER,
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, false);
        coverContainer.setBackgroundColor(Color.BLACK);


        tipText = new TextView(this);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipText.setTextColor(getResources().getColor(R.color.body_text_1_inverse));
    }

    private void setupActionBar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.fake_cover);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The up arrow closes the screen directly, without going through onBackPressed.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // A hidden origin layout means a cover is being tried, so Back dismisses that cover
        // instead of leaving the screen and saves nothing.
        if (originLayout.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            hideFakeCover();
        }
    }

    private void setupCoverList() {
        coverAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Two array slots per row, so the six entries give three rows; the row for
                // position p reads its name from slot 2p and its image from slot 2p+1, e.g.
                // position 1 reads slots 2 and 3.
                return coverItems.length >> 1;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fake_list_it, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.fake_it_name)).setText(coverItems[position << 1]);
                ((ImageView) convertView.findViewById(R.id.fake_it_icon)).setImageResource(coverItems[(position << 1) + 1]);
                // The check mark sits on the row whose index equals the stored cover, so exactly
                // one row is marked while that value is 0 to 2.
                convertView.findViewById(R.id.fake_it_check).setVisibility(Preference.fakeInt.getValue().intValue() == position ? View.VISIBLE : View.INVISIBLE);

                return convertView;
            }
        };

        fakeCoverList.setAdapter(coverAdapter);

    }

    private void setupIconList() {
        // Read before the adapter exists so the first drawing already marks the active icon.
        currentIcon = FakePresenter.getActiveIcon();
        iconAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Eight entries give four rows; position 2, for example, uses slots 4 and 5.
                return iconItems.length >> 1;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fake_list_it, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.fake_it_name)).setText(iconItems[position << 1]);
                ((ImageView) convertView.findViewById(R.id.fake_it_icon)).setImageResource(iconItems[(position << 1) + 1]);
                // Uses the in-memory currentIcon rather than reading FakePresenter again for each
                // row.
                convertView.findViewById(R.id.fake_it_check).setVisibility(currentIcon == position ? View.VISIBLE : View.INVISIBLE);
                return convertView;
            }
        };

        fakeIconList.setAdapter(iconAdapter);
    }

    /**
     * Intentionally empty: this screen takes no action on incoming intents.
     */
    @Override
    protected void handleIntent(Intent intent) {

    }


    @OnItemClick(R.id.fake_icon_list)
    public void switchFakeIcon(int position) {
        // Tapping the icon that is already active does nothing: nothing is saved, no tracking
        // event and no toast.
        if (currentIcon == position) {
            return;
        }
        currentIcon = position;
        FakePresenter.setActiveIcon(position);
        TrackerApi.get().trackEvent("伪装界面", FakePresenter.getIconName(position));
        iconAdapter.notifyDataSetChanged();
        Toast.makeText(this, R.string.fake_icon_is_changed, Toast.LENGTH_SHORT).show();



        // The rating dialog appears only on the first icon change; the flag is then stored as
        // false so it is not shown again.
        if (Preference.getPrefs().getBoolean("first_to_fak_", true)) {
            ShowDialogPresenter.showRatingDialog(this, "应用伪装界面");
            Preference.getPrefs().edit().putBoolean("first_to_fak_", false).apply();
        }


    }

    public void applyFakeCover(int position) {
        // Saving comes first, so the check mark redrawn by the next line reflects the new value.
        Preference.fakeInt.setValue(position);
        coverAdapter.notifyDataSetChanged();
        // The notice event is posted on every apply, including the "none" choice.
        EventBus.getDefault().post(new NoticeEvent(), "_no_fcc_");
        // Position 0 never opens the overlay, so there is nothing to hide.
        if (position == 0) {
            return;
        }
        hideFakeCover();
    }

    /**
     * Empties the overlay, detaches it from the layout and shows the selector again; used on
     * successful close, cancel and Back.
     */
    public void hideFakeCover() {
        coverContainer.removeAllViews();
        layout.removeView(coverContainer);
        originLayout.setVisibility(View.VISIBLE);

    }

    @OnItemClick(R.id.fake_cover_list)
    public void activeFakeCover(final int position) {

        // Only positions 0 to 2 exist in the cover grid; a position outside them matches no case
        // and does nothing.
        switch (position) {
            case 0:
                applyFakeCover(0);
                TrackerApi.get().trackEvent("伪装界面", "无伪装");

                return;
            // Position 1 falls through to the shared branch below, where it gets the HTML setting
            // message as its tip; position 2 gets the fingerprint tip.
            case 1:

            case 2:
                if (position == 2) {
                    tipText.setText(R.string.finger_tip);
                    TrackerApi.get().trackEvent("伪装界面", "指纹点击");
                } else {
                    tipText.setText(Html.fromHtml(getString(R.string.fake_setting_msg)));
                    TrackerApi.get().trackEvent("伪装界面", "强制关闭点击");

                }
                // The cover is built by UnlockView.instance for this position; the listener below
                // decides whether the choice is kept.
                final FakeCover cover = UnlockView.instance.createFakeCover(this, position, new FakeCover.OnCloseListener() {

                    @Override
                    public void onClose(FakeCover fake) {
                        // The cover is stopped before applyFakeCover, which with a non-zero
                        // position also removes the overlay.
                        fake.stop();
                        applyFakeCover(position);
                        if (position == 2) {
                            TrackerApi.get().trackEvent("伪装界面", "指纹成功");
                        } else {
                            TrackerApi.get().trackEvent("伪装界面", "强制关闭成功");
                        }
                        Toast.makeText(FakeSelectorActivity.this, R.string.set_fake_success, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onCloseCancelled(FakeCover fake) {
                        hideFakeCover();
                        Toast.makeText(FakeSelectorActivity.this, R.string.set_fake_fails, Toast.LENGTH_SHORT).show();
                    }
                });

                // The tip is added before the cover, so it comes first in the container's
                // children.
                addTipView();
                showFakeCover(cover);
                break;
        }

    }

    private void addTipView() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The 56dp top margin pushes the tip below the centre, while showFakeCover gives the cover
        // a 56dp bottom margin above it, so the two centred views do not sit on top of each other.
        lp.topMargin = Utils.dpToPx(this, 56);
        lp.leftMargin = lp.rightMargin = Utils.dpToPx(this, 12);
        coverContainer.addView(tipText, lp);
    }

    private void showFakeCover(FakeCover cover) {
        // Hiding the origin layout is what marks the overlay as open for onBackPressed.
        originLayout.setVisibility(View.GONE);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.bottomMargin = Utils.dpToPx(this, 56);
        coverContainer.addView((View) cover, lp);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // The container fills the layout, covering the selector for the whole try.
        layout.addView(coverContainer, flp);

        // The cover starts only after it and its container are attached to the layout.
        cover.start();
    }

    @Subscriber(mode = ThreadMode.MAIN)
    public void toLoadModes(colorChangeEvent event) {
        int colorType = Preference.getPrefs().getInt("app_color_type_", 1);
        if (colorType == 1) {

            // Status bar colour can only be set from Lollipop on; older versions keep their
            // default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary));}

        } else if (colorType == 2) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_two));
            }
        } else if (colorType == 3) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_three));

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the status bar colouring on every resume, so a colour type changed elsewhere
        // shows when the user returns.
        int colorType = Preference.getPrefs().getInt("app_color_type_", 1);
        if (colorType == 1) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary));}
        } else if (colorType == 2) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_two));
            }
        } else if (colorType == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_three));
        }

    }
}
