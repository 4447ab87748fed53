package com.valvatec.lock.views.views;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xiala.MainActivity;
import com.example.xiala.ShortCutUtils;
import com.valvatec.battery.BatteryService;
import com.valvatec.common.TrackerApi;
import com.valvatec.data.Preference;
import com.valvatec.lock.BaseFragment;
import com.valvatec.lock.views.activities.FakeSelectorActivity;
import com.valvatec.lock.views.activities.IntruderActivity;
import com.valvatec.lock.views.activities.PhotoVaultActivity;
import com.valvatec.lock.views.activities.VideoVaultActivity;
import com.valvatec.security.applock.lite.R;

/**
 * Menu screen of six feature tiles. A tap records the tile in preferences, recolours its icon and
 * label, then opens the feature. refreshMenuState replays those records, so the look survives
 * leaving and returning.
 */
public class MenuFragment extends BaseFragment {

    @Bind(R.id.menu_lock_photo) LinearLayout photoVault;
    @Bind(R.id.menu_lock_video) LinearLayout videoVault;
    @Bind(R.id.menu_fake_cover) LinearLayout fakeCoverVault;
    @Bind(R.id.menu_intrude) LinearLayout IntrudeVault;
    @Bind(R.id.menu_clear) LinearLayout menuIntrude;
    @Bind(R.id.menu_fake_battery) LinearLayout menuBattery;

    @Bind(R.id.menu_image_photo) ImageView Image_photo;
    @Bind(R.id.menu_image_video) ImageView Image_video;
    @Bind(R.id.menu_image_intrude) ImageView Image_intrude;
    @Bind(R.id.menu_image_fake) ImageView Image_Fake;
    @Bind(R.id.menu_image_clear) ImageView Image_clear;
    @Bind(R.id.menu_image_battery) ImageView Image_Battery;

    @Bind(R.id.hide_photo_text) TextView hidePhotoText;
    @Bind(R.id.hide_video_text) TextView hideVideoText;
    @Bind(R.id.fake_cover_text) TextView fakeCoverText;
    @Bind(R.id.intrude_self_text) TextView intrudeSelf;
    @Bind(R.id.clear_text) TextView clearText;
    @Bind(R.id.charging_text) TextView chargingText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // "firshort" defaults to true, so a missing key counts as the first run. The shortcut is
        // added once and the flag is then cleared. The clear tile still adds it on every tap.
        if (Preference.getPrefs().getBoolean("firshort",true)) {
            ShortCutUtils.addShortcut(getActivity());
            Preference.getPrefs().edit().putBoolean("firshort", false).apply();
        }

        // Without this the host never routes onCreateOptionsMenu and onOptionsItemSelected to this
        // fragment.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.menu_fragment_two, container, false);
        // Fills every @Bind field. Until this runs they are null, and any tile or refresh code
        // would throw.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_edit) {
        }

        return true;
    }

    /**
     * One handler serves all six tiles and tells them apart by the clicked view's id.
     */
    @OnClick({R.id.menu_lock_photo, R.id.menu_lock_video, R.id.menu_fake_cover, R.id.menu_intrude, R.id.menu_clear, R.id.menu_fake_battery})
    public void onBottomAction(View view) {
        switch (view.getId()) {
            //图片视频
            case R.id.menu_lock_photo:

                hidePhotoText.setTextColor(getResources().getColor(R.color.menu_text_color));
                // The flag is written before startActivity, so the tile shows as used on return
                // even if the vault screen is left at once.
                Preference.getPrefs().edit().putBoolean("menu_lock_photo", true).apply();
                Image_photo.setImageResource(R.drawable.menu_lock_photo);
                // The cast needs menu_lock_photo to be a bitmap resource. A vector or other
                // drawable type would throw ClassCastException here, and the same holds for every
                // icon below.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) Image_photo.getDrawable();
                // The theme value defaults to 1 when unset. Only 1, 2 and 3 get a tint; any other
                // value leaves the icon in its resource colours. Every tile and refreshMenuState
                // use the same value-to-colour mapping, so change them all together.
                int app_color_type12 = Preference.getPrefs().getInt("app_color_type_", 1);
                if (app_color_type12 == 1) {
                    // SRC_ATOP paints the opaque colour only where the icon has pixels, keeping
                    // its shape and transparent areas.
                    bitmapDrawable.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
                } else if (app_color_type12 == 2) {
                    bitmapDrawable.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
                } else if (app_color_type12 == 3) {
                    bitmapDrawable.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
                }
                Intent intent_one = new Intent(view.getContext(), PhotoVaultActivity.class);
                // Marks the launch as coming from this menu. How it is read is up to the target
                // activity.
                intent_one.putExtra("menu", true);
                intent_one.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent_one);
                // The event labels are sent exactly as written. Keep them stable if reports group
                // by them.
                TrackerApi.getInstance().sendEvent("视频图片", "锁图片  ", "", 1L);
                break;
            case R.id.menu_lock_video:
                hideVideoText.setTextColor(getResources().getColor(R.color.menu_text_color));
                Image_video.setImageResource(R.drawable.menu_lock_video);
                BitmapDrawable bitmapDrawable_video = (BitmapDrawable) Image_video.getDrawable();
                int app_color_type13 = Preference.getPrefs().getInt("app_color_type_", 1);
                if (app_color_type13 == 1) {
                    bitmapDrawable_video.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
                } else if (app_color_type13 == 2) {
                    bitmapDrawable_video.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
                } else if (app_color_type13 == 3) {
                    bitmapDrawable_video.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
                }
                // Here the flag is saved after tinting. The order does not matter, since nothing
                // in between reads it.
                Preference.getPrefs().edit().putBoolean("menu_lock_video", true).apply();
                Intent intent_two = new Intent(view.getContext(), VideoVaultActivity.class);
                intent_two.putExtra("menu", true);
                intent_two.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent_two);
                TrackerApi.getInstance().sendEvent("高级保护界面", "锁视频  ", "", 1L);

                break;
            case R.id.menu_fake_cover:
                fakeCoverText.setTextColor(getResources().getColor(R.color.menu_text_color));
                Image_Fake.setImageResource(R.drawable.menu_fake);
                BitmapDrawable bitmapDrawable_fake = (BitmapDrawable) Image_Fake.getDrawable();
                int app_color_type14 = Preference.getPrefs().getInt("app_color_type_", 1);
                if (app_color_type14 == 1) {
                    bitmapDrawable_fake.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
                } else if (app_color_type14 == 2) {
                    bitmapDrawable_fake.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
                } else if (app_color_type14 == 3) {
                    bitmapDrawable_fake.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
                }
                // The key is "menu_lock_fake", not the tile id. refreshMenuState reads this same
                // key.
                Preference.getPrefs().edit().putBoolean("menu_lock_fake", true).apply();
                Intent intent_there = new Intent(view.getContext(), FakeSelectorActivity.class);
                intent_there.putExtra("menu", true);
                intent_there.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent_there);
                TrackerApi.getInstance().sendEvent("高级保护界面", "应用伪装  ", "", 1L);

                break;
            // The intruder tile saves no flag and swaps no image; only its label colour changes.
            // refreshMenuState tints its icon on every pass anyway.
            case R.id.menu_intrude:
                intrudeSelf.setTextColor(getResources().getColor(R.color.menu_text_color));
                Intent intent_four = new Intent(view.getContext(), IntruderActivity.class);
                intent_four.putExtra("menu", true);
                intent_four.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent_four);
                TrackerApi.getInstance().sendEvent("高级保护界面", " 入侵者拍拍照  ", "", 1L);

                break;
            case R.id.menu_clear:
                // This runs on every tap, independent of the one-time "firshort" flag.
                ShortCutUtils.addShortcut(getActivity());

                clearText.setTextColor(getResources().getColor(R.color.menu_text_color));
                Image_clear.setImageResource(R.drawable.menu_clearn);
                BitmapDrawable bitmapDrawable_fake_clear = (BitmapDrawable) Image_clear.getDrawable();
                int app_color_type15 = Preference.getPrefs().getInt("app_color_type_", 1);
                if (app_color_type15 == 1) {
                    bitmapDrawable_fake_clear.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
                } else if (app_color_type15 == 2) {
                    bitmapDrawable_fake_clear.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
                } else if (app_color_type15 == 3) {
                    bitmapDrawable_fake_clear.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
                }
                // refreshMenuState reads the same key.
                Preference.getPrefs().edit().putBoolean("menu_lock_clear", true).apply();
                // Unlike the other launches, this one carries no "menu" extra.
                Intent intent_clear = new Intent(view.getContext(), MainActivity.class);
                intent_clear.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent_clear);
                break;
            case R.id.menu_fake_battery:
                // The battery setting is turned on before the overlay is shown, and the tile flag
                // is saved alongside it.
                Preference.setBatterySetting(true);
                Preference.getPrefs().edit().putBoolean("menu_lock_battery", true).apply();
                chargingText.setTextColor(getResources().getColor(R.color.menu_text_color));
                Image_Battery.setImageResource(R.drawable.menu_battery);
                BitmapDrawable bitmapDrawable_battery = (BitmapDrawable) Image_Battery.getDrawable();
                int app_color_type16 = Preference.getPrefs().getInt("app_color_type_", 1);
                if (app_color_type16 == 1) {
                    bitmapDrawable_battery.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
                } else if (app_color_type16 == 2) {
                    bitmapDrawable_battery.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
                } else if (app_color_type16 == 3) {
                    bitmapDrawable_battery.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
                }
                BatteryService.showOverlay(view.getContext(), true);
                break;
        }
    }


    @Override
    public void onResume() {
        // Runs before super.onResume, so the tiles are repainted from the saved flags each time
        // the fragment comes back.
        refreshMenuState();
        // Theme values outside 1 to 3 leave the status bar colour unchanged.
        int app_color_type = Preference.getPrefs().getInt("app_color_type_", 1);
        if (app_color_type == 1) {
            // Window.setStatusBarColor exists only from API 21. Older devices keep their default
            // status bar.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getActivity().getWindow();
                //设置状态栏颜色
                window.setStatusBarColor(getResources().getColor(R.color.theme_primary));
            }
        } else if (app_color_type == 2) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getActivity().getWindow();
                //设置状态栏颜色
                window.setStatusBarColor(getResources().getColor(R.color.theme_primary_two));
            }
        } else if (app_color_type == 3) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getActivity().getWindow();
                //设置状态栏颜色
                window.setStatusBarColor(getResources().getColor(R.color.theme_primary_three));
            }
        }
        super.onResume();
    }


    @Override
    public void onDestroy() {
        // unbind nulls every bound view field, so no view code may run after this.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Repaints every tile the user has already opened, using the flags saved in preferences. Call
     * it only while the views are bound, between onCreateView and onDestroy, or the fields are
     * null.
     */
    public void refreshMenuState() {
        int app_color_type = Preference.getPrefs().getInt("app_color_type_", 1);
        // The flags default to false, and this class only ever sets them to true. An untouched
        // tile keeps its layout appearance.
        boolean photomen = Preference.getPrefs().getBoolean("menu_lock_photo", false);
        boolean videomen = Preference.getPrefs().getBoolean("menu_lock_video", false);
        boolean fakemen = Preference.getPrefs().getBoolean("menu_lock_fake", false);
        boolean clearmen = Preference.getPrefs().getBoolean("menu_lock_clear", false);
        boolean batterymen = Preference.getPrefs().getBoolean("menu_lock_battery", false);

        if (photomen == true) {
            hidePhotoText.setTextColor(getResources().getColor(R.color.menu_text_color));
            Image_photo.setImageResource(R.drawable.menu_lock_photo);
            BitmapDrawable bitmapDrawable = (BitmapDrawable) Image_photo.getDrawable();
            if (app_color_type == 1) {
                bitmapDrawable.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
            } else if (app_color_type == 2) {

                bitmapDrawable.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
            } else if (app_color_type == 3) {
                bitmapDrawable.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
            }
        }
        if (videomen == true) {
            hideVideoText.setTextColor(getResources().getColor(R.color.menu_text_color));

            Image_video.setImageResource(R.drawable.menu_lock_video);
            BitmapDrawable bitmapDrawable_video = (BitmapDrawable) Image_video.getDrawable();
            if (app_color_type == 1) {
                bitmapDrawable_video.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
            } else if (app_color_type == 2) {
                bitmapDrawable_video.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
            } else if (app_color_type == 3) {
                bitmapDrawable_video.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
            }
        }
        if (batterymen == true) {
            chargingText.setTextColor(getResources().getColor(R.color.menu_text_color));

            Image_Battery.setImageResource(R.drawable.menu_battery);
            BitmapDrawable bitmapDrawable_battery = (BitmapDrawable) Image_Battery.getDrawable();
            if (app_color_type == 1) {
                bitmapDrawable_battery.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
            } else if (app_color_type == 2) {
                bitmapDrawable_battery.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
            } else if (app_color_type == 3) {
                bitmapDrawable_battery.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
            }
        }
        if (fakemen == true) {
            fakeCoverText.setTextColor(getResources().getColor(R.color.menu_text_color));
            Image_Fake.setImageResource(R.drawable.menu_fake);
            BitmapDrawable bitmapDrawable_fake = (BitmapDrawable) Image_Fake.getDrawable();
            if (app_color_type == 1) {
                bitmapDrawable_fake.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
            } else if (app_color_type == 2) {
                bitmapDrawable_fake.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
            } else if (app_color_type == 3) {
                bitmapDrawable_fake.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
            }
        }
        if (clearmen == true) {
            clearText.setTextColor(getResources().getColor(R.color.menu_text_color));
            Image_clear.setImageResource(R.drawable.menu_clearn);

            BitmapDrawable bitmapDrawable_fake_clear = (BitmapDrawable) Image_clear.getDrawable();
            if (app_color_type == 1) {
                bitmapDrawable_fake_clear.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
            } else if (app_color_type == 2) {
                bitmapDrawable_fake_clear.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
            } else if (app_color_type == 3) {
                bitmapDrawable_fake_clear.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
            }
        }
        // The intruder icon has no flag and is recoloured on every refresh.
        Image_intrude.setImageResource(R.drawable.menu_intrude);
        BitmapDrawable bitmapDrawable_fake_intrude = (BitmapDrawable) Image_intrude.getDrawable();
        if (app_color_type == 1) {
            bitmapDrawable_fake_intrude.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
        } else if (app_color_type == 2) {
            bitmapDrawable_fake_intrude.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
        } else if (app_color_type == 3) {
            bitmapDrawable_fake_intrude.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
        }
    }

}
