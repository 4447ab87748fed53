/*
 * Shows six feature tiles: photo vault, video vault, fake cover, intruder, clear and fake battery,
 * each with a clickable container, an icon and a label filled in by the generated binder. A tap
 * reaches onBottomAction, which recolors the label and, for five of the tiles, saves a used flag
 * and retints the icon with the tint picked by the integer preference app_color_type_. It then
 * opens the matching screen or shows the battery overlay. refreshMenuState runs from onResume and
 * reads those flags back, so tiles tapped earlier keep their marked look. onResume also sets the
 * status bar color from the same theme value.
 */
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

public class MenuFragment extends BaseFragment {

    /**
     * Tile containers; these are the views that receive clicks and route them to onBottomAction.
     */
    @Bind(R.id.menu_lock_photo) LinearLayout photoVault;
    @Bind(R.id.menu_lock_video) LinearLayout videoVault;
    @Bind(R.id.menu_fake_cover) LinearLayout fakeCoverVault;
    @Bind(R.id.menu_intrude) LinearLayout intrudeVault;
    @Bind(R.id.menu_clear) LinearLayout menuClear;
    @Bind(R.id.menu_fake_battery) LinearLayout menuBattery;

    /**
     * Tile icons; onBottomAction and refreshMenuState replace their image and tint it, which needs
     * each resource to load as a BitmapDrawable or the cast throws.
     */
    @Bind(R.id.menu_image_photo) ImageView photoImage;
    @Bind(R.id.menu_image_video) ImageView videoImage;
    @Bind(R.id.menu_image_intrude) ImageView intrudeImage;
    @Bind(R.id.menu_image_fake) ImageView fakeImage;
    @Bind(R.id.menu_image_clear) ImageView clearImage;
    @Bind(R.id.menu_image_battery) ImageView batteryImage;

    /**
     * Tile labels; switching their text color to menu_text_color is how a tile shows it has been
     * used.
     */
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
        // firshort defaults to true, so the home-screen shortcut is added only on the first view
        // creation, after which the flag is stored as false through an asynchronous apply.
        if (Preference.getPrefs().getBoolean("firshort",true)) {
            ShortCutUtils.addShortcut(getActivity());
            Preference.getPrefs().edit().putBoolean("firshort", false).apply();
        }

        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.menu_fragment_two, container, false);
        // Runs the generated binder and fills all eighteen view fields, which onBottomAction and
        // refreshMenuState depend on.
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

        // Returns true for every item id, so any selection is treated as handled here.
        return true;
    }

    /**
     * Shared handler for the six tiles; the tapped view's id selects the case, and an id outside
     * these six does nothing. Each tint chain covers color types 1 to 3 only, so any other stored
     * value applies no filter to the new icon.
     */
    @OnClick({R.id.menu_lock_photo, R.id.menu_lock_video, R.id.menu_fake_cover, R.id.menu_intrude, R.id.menu_clear, R.id.menu_fake_battery})
    public void onBottomAction(View view) {
        switch (view.getId()) {
            //图片视频
            case R.id.menu_lock_photo:

                // Marks the label and records the tap under menu_lock_photo so refreshMenuState
                // restores this look later, then swaps in the icon and tints it.
                hidePhotoText.setTextColor(getResources().getColor(R.color.menu_text_color));
                Preference.getPrefs().edit().putBoolean("menu_lock_photo", true).apply();
                photoImage.setImageResource(R.drawable.menu_lock_photo);
                // The cast needs the menu_lock_photo drawable to be a bitmap. Example: with
                // app_color_type_ never stored, getInt returns the default 1 and the first tint
                // branch runs.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) photoImage.getDrawable();
                int photoColorType = Preference.getPrefs().getInt("app_color_type_", 1);
                if (photoColorType == 1) {
                    bitmapDrawable.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
                } else if (photoColorType == 2) {
                    bitmapDrawable.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
                } else if (photoColorType == 3) {
                    bitmapDrawable.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
                }
                // The menu extra and FLAG_ACTIVITY_NEW_TASK are set the same way for the photo,
                // video, fake cover and intruder screens.
                Intent photoIntent = new Intent(view.getContext(), PhotoVaultActivity.class);
                photoIntent.putExtra("menu", true);
                photoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(photoIntent);
                // Analytics event for this tile with a count of 1.
                TrackerApi.getInstance().sendEvent("视频图片", "锁图片  ", "", 1L);
                break;
            case R.id.menu_lock_video:
                // Same steps as the photo tile, except that the menu_lock_video flag is written
                // after the tint instead of before it.
                hideVideoText.setTextColor(getResources().getColor(R.color.menu_text_color));
                videoImage.setImageResource(R.drawable.menu_lock_video);
                BitmapDrawable bitmapDrawable_video = (BitmapDrawable) videoImage.getDrawable();
                int videoColorType = Preference.getPrefs().getInt("app_color_type_", 1);
                if (videoColorType == 1) {
                    bitmapDrawable_video.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
                } else if (videoColorType == 2) {
                    bitmapDrawable_video.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
                } else if (videoColorType == 3) {
                    bitmapDrawable_video.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
                }
                Preference.getPrefs().edit().putBoolean("menu_lock_video", true).apply();
                Intent videoIntent = new Intent(view.getContext(), VideoVaultActivity.class);
                videoIntent.putExtra("menu", true);
                videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(videoIntent);
                TrackerApi.getInstance().sendEvent("高级保护界面", "锁视频  ", "", 1L);

                break;
            case R.id.menu_fake_cover:
                // Same pattern with the menu_lock_fake flag, then opens FakeSelectorActivity.
                fakeCoverText.setTextColor(getResources().getColor(R.color.menu_text_color));
                fakeImage.setImageResource(R.drawable.menu_fake);
                BitmapDrawable bitmapDrawable_fake = (BitmapDrawable) fakeImage.getDrawable();
                int fakeColorType = Preference.getPrefs().getInt("app_color_type_", 1);
                if (fakeColorType == 1) {
                    bitmapDrawable_fake.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
                } else if (fakeColorType == 2) {
                    bitmapDrawable_fake.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
                } else if (fakeColorType == 3) {
                    bitmapDrawable_fake.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
                }
                Preference.getPrefs().edit().putBoolean("menu_lock_fake", true).apply();
                Intent fakeIntent = new Intent(view.getContext(), FakeSelectorActivity.class);
                fakeIntent.putExtra("menu", true);
                fakeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(fakeIntent);
                TrackerApi.getInstance().sendEvent("高级保护界面", "应用伪装  ", "", 1L);

                break;
            case R.id.menu_intrude:
                // Unlike the other tiles, an intruder tap writes no used flag and leaves the icon
                // alone; refreshMenuState tints that icon on every resume instead.
                intrudeSelf.setTextColor(getResources().getColor(R.color.menu_text_color));
                Intent intruderIntent = new Intent(view.getContext(), IntruderActivity.class);
                intruderIntent.putExtra("menu", true);
                intruderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intruderIntent);
                TrackerApi.getInstance().sendEvent("高级保护界面", " 入侵者拍拍照  ", "", 1L);

                break;
            case R.id.menu_clear:
                // Adds the shortcut again on every clear tap, regardless of the firshort flag
                // checked in onCreateView.
                ShortCutUtils.addShortcut(getActivity());

                clearText.setTextColor(getResources().getColor(R.color.menu_text_color));
                clearImage.setImageResource(R.drawable.menu_clearn);
                BitmapDrawable bitmapDrawable_clear = (BitmapDrawable) clearImage.getDrawable();
                int clearColorType = Preference.getPrefs().getInt("app_color_type_", 1);
                if (clearColorType == 1) {
                    bitmapDrawable_clear.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
                } else if (clearColorType == 2) {
                    bitmapDrawable_clear.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
                } else if (clearColorType == 3) {
                    bitmapDrawable_clear.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
                }
                Preference.getPrefs().edit().putBoolean("menu_lock_clear", true).apply();
                // This intent carries no menu extra, and no analytics event is sent for this tile.
                Intent clearIntent = new Intent(view.getContext(), MainActivity.class);
                clearIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(clearIntent);
                break;
            case R.id.menu_fake_battery:
                // Turns on the battery setting and records the tap before restyling the tile, then
                // asks BatteryService to show its overlay with the flag argument true.
                Preference.setBatterySetting(true);
                Preference.getPrefs().edit().putBoolean("menu_lock_battery", true).apply();
                chargingText.setTextColor(getResources().getColor(R.color.menu_text_color));
                batteryImage.setImageResource(R.drawable.menu_battery);
                BitmapDrawable bitmapDrawable_battery = (BitmapDrawable) batteryImage.getDrawable();
                int batteryColorType = Preference.getPrefs().getInt("app_color_type_", 1);
                if (batteryColorType == 1) {
                    bitmapDrawable_battery.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
                } else if (batteryColorType == 2) {
                    bitmapDrawable_battery.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
                } else if (batteryColorType == 3) {
                    bitmapDrawable_battery.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
                }
                BatteryService.showOverlay(view.getContext(), true);
                break;
        }
    }


    @Override
    public void onResume() {
        // Restores the used look each time the fragment becomes visible, so taps saved earlier
        // appear; the view fields must still be bound at this point.
        refreshMenuState();
        // The status bar follows the same theme value: 1, 2 and 3 map to theme_primary,
        // theme_primary_two and theme_primary_three, and any other value leaves it unchanged.
        // Window.setStatusBarColor exists only from API 21, hence the version checks.
        int colorType = Preference.getPrefs().getInt("app_color_type_", 1);
        if (colorType == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                //设置状态栏颜色
                window.setStatusBarColor(getResources().getColor(R.color.theme_primary));
            }
        } else if (colorType == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                //设置状态栏颜色
                window.setStatusBarColor(getResources().getColor(R.color.theme_primary_two));
            }
        } else if (colorType == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                //设置状态栏颜色
                window.setStatusBarColor(getResources().getColor(R.color.theme_primary_three));
            }
        }
        super.onResume();
    }


    @Override
    public void onDestroy() {
        // Clears the bound view fields before destruction; a later call to onBottomAction or
        // refreshMenuState would then reach null fields.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Reapplies the used look for each tile whose flag is true. Flags default to false, and a
     * false flag leaves the tile as it is, so this never undoes an applied look. Example: with
     * color type 2 and only menu_lock_photo true, the photo and intruder icons get the 0xFF37474F
     * tint and the other four tiles are untouched.
     */
    public void refreshMenuState() {
        int colorType = Preference.getPrefs().getInt("app_color_type_", 1);
        // These are the keys onBottomAction writes; the intruder tile has no flag.
        boolean photoUsed = Preference.getPrefs().getBoolean("menu_lock_photo", false);
        boolean videoUsed = Preference.getPrefs().getBoolean("menu_lock_video", false);
        boolean fakeUsed = Preference.getPrefs().getBoolean("menu_lock_fake", false);
        boolean clearUsed = Preference.getPrefs().getBoolean("menu_lock_clear", false);
        boolean batteryUsed = Preference.getPrefs().getBoolean("menu_lock_battery", false);

        if (photoUsed == true) {
            hidePhotoText.setTextColor(getResources().getColor(R.color.menu_text_color));
            photoImage.setImageResource(R.drawable.menu_lock_photo);
            BitmapDrawable bitmapDrawable = (BitmapDrawable) photoImage.getDrawable();
            if (colorType == 1) {
                bitmapDrawable.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
            } else if (colorType == 2) {

                bitmapDrawable.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
            } else if (colorType == 3) {
                bitmapDrawable.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
            }
        }
        if (videoUsed == true) {
            hideVideoText.setTextColor(getResources().getColor(R.color.menu_text_color));

            videoImage.setImageResource(R.drawable.menu_lock_video);
            BitmapDrawable bitmapDrawable_video = (BitmapDrawable) videoImage.getDrawable();
            if (colorType == 1) {
                bitmapDrawable_video.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
            } else if (colorType == 2) {
                bitmapDrawable_video.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
            } else if (colorType == 3) {
                bitmapDrawable_video.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
            }
        }
        if (batteryUsed == true) {
            chargingText.setTextColor(getResources().getColor(R.color.menu_text_color));

            batteryImage.setImageResource(R.drawable.menu_battery);
            BitmapDrawable bitmapDrawable_battery = (BitmapDrawable) batteryImage.getDrawable();
            if (colorType == 1) {
                bitmapDrawable_battery.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
            } else if (colorType == 2) {
                bitmapDrawable_battery.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
            } else if (colorType == 3) {
                bitmapDrawable_battery.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
            }
        }
        if (fakeUsed == true) {
            fakeCoverText.setTextColor(getResources().getColor(R.color.menu_text_color));
            fakeImage.setImageResource(R.drawable.menu_fake);
            BitmapDrawable bitmapDrawable_fake = (BitmapDrawable) fakeImage.getDrawable();
            if (colorType == 1) {
                bitmapDrawable_fake.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
            } else if (colorType == 2) {
                bitmapDrawable_fake.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
            } else if (colorType == 3) {
                bitmapDrawable_fake.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
            }
        }
        if (clearUsed == true) {
            clearText.setTextColor(getResources().getColor(R.color.menu_text_color));
            clearImage.setImageResource(R.drawable.menu_clearn);

            BitmapDrawable bitmapDrawable_clear = (BitmapDrawable) clearImage.getDrawable();
            if (colorType == 1) {
                bitmapDrawable_clear.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
            } else if (colorType == 2) {
                bitmapDrawable_clear.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
            } else if (colorType == 3) {
                bitmapDrawable_clear.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
            }
        }
        // The intruder icon is reset and tinted on every call, with no flag check.
        intrudeImage.setImageResource(R.drawable.menu_intrude);
        BitmapDrawable bitmapDrawable_intrude = (BitmapDrawable) intrudeImage.getDrawable();
        if (colorType == 1) {
            bitmapDrawable_intrude.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
        } else if (colorType == 2) {
            bitmapDrawable_intrude.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
        } else if (colorType == 3) {
            bitmapDrawable_intrude.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
        }
    }

}
