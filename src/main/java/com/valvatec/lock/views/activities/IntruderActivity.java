/*
 * Shows the recorded intruder entries as a list and, when opened for an intrusion alert, first
 * puts the lock view over this app until the right secret is entered. The activity only hosts
 * IntruderFragment, which registers on the EventBus while attached, asks IntruderApi for entries
 * on every resume, and keeps the entries delivered by the tagged LoadIntruderEvent in its items
 * list. IntruderAdapter reads that list on each call and, until the new-install flag is set, puts
 * a rating row at position 0 and shifts every entry down by one. Each rating action sets that flag
 * and restarts the activity so the list is rebuilt without the row.
 */
package com.valvatec.lock.views.activities;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;
import com.valvatec.common.datatype.SBoolean;
import com.valvatec.data.IntruderEntity;
import com.valvatec.data.Preference;
import com.valvatec.data.events.LoadIntruderEvent;
import com.valvatec.data.events.lock.UnlockEvent;
import com.valvatec.data.media.File;
import com.valvatec.domain.IntruderApi;
import com.valvatec.lock.presenter.LoadImagePresenter;
import com.valvatec.lock.views.views.AnimationImageView;
import com.valvatec.lock.views.views.HideEvent;
import com.valvatec.lock.views.views.RecyclerScroller;
import com.valvatec.lock.views.views.RecyclerViewHeader;
import com.valvatec.lock.views.views.UnlockView;
import com.valvatec.lock.views.views.colorChangeEvent;
import com.valvatec.security.applock.lite.R;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class IntruderActivity extends RootActivity {
    ActionBar supportActionBar;
    /**
     * Holds the "type" intent extra read in createFragment; onUnlock compares it with "intrude".
     */
    String type;

    @Override
    protected int getTitleResId() {
        // Besides giving the title, this turns on the action bar's up arrow, so
        // getSupportActionBar must already return a bar when this is called.
        supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        return R.string.app_intruder_selfie;
    }

    @Override
    protected Fragment createFragment() {
        // The rating row handlers restart this activity with no extras, so after a restart type is
        // null and no lock is shown.
        type = getIntent().getStringExtra("type");
        if (type != null) {
            // HideEvent goes out for any non-null type, not only "intrude".
            EventBus.getDefault().post(new HideEvent());
            if (type.equals("intrude")) {
                // Setting "notfirst" keeps onReceiveIntruders from showing the tutorial over the
                // lock.
                Preference.getPrefs().edit().putBoolean("notfirst", true).apply();
                UnlockView.instance.init(this);
                UnlockView.instance.showApp(this.getPackageName());

            }
        }

        NotificationManager notificationManager = (NotificationManager) getApplication().getSystemService(Context
                .NOTIFICATION_SERVICE);
        // Notification id 10 is cancelled each time the fragment is created, whatever the type.
        notificationManager.cancel(10);
        IntruderFragment fragment = new IntruderFragment();
        // Without this the fragment's onCreateOptionsMenu is never called and the help item would
        // not appear.
        fragment.setHasOptionsMenu(true);
        return fragment;
    }

    /** The lock raised above for the alert goes once its right secret is entered. */
    @Subscriber
    public void onUnlock(UnlockEvent event) {
        // The constant is on the left so a null type just fails the test; a failed unlock leaves
        // the lock in place.
        if (event.success && "intrude".equals(type)) {
            UnlockView.instance.reset();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN)
    public void toLoadModes(colorChangeEvent event) {
        // Colour types 1, 2 and 3 pick the three primary colours; any other value, or a device
        // below Lollipop, leaves the status bar as it is. The fragment's onResume repeats this
        // choice.
        int colorType = Preference.getPrefs().getInt("app_color_type_", 1);
        if (colorType == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary));
            }
        } else if (colorType == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_two));
            }
        } else if (colorType == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_three));
            }
        }
    }

    public static class IntruderFragment extends Fragment {
        /**
         * Starts true and is set false as soon as the tutorial is shown, so later loads skip it
         * while the flag keeps that value.
         */
        private static final SBoolean tutorialFlag = new SBoolean("_cplva_if_f_", true);
        RecyclerView recyclerView;
        RecyclerScroller scroller;
        LoadImagePresenter imagePresenter;
        IntruderApi intruderApi;
        LinearLayout emptyView;
        /**
         * Raw list of IntruderEntity; null until the first load event arrives, which getItemCount
         * treats as empty.
         */
        ArrayList items;
        private RecyclerViewHeader headerView;

        int intruderCount;
        /**
         * Number of times the fragment has started, kept in the "intrude_five_rate" preference.
         */
        int fiveRateCount;


        /**
         * Shows a one-off dialog with the tutorial picture; 200 ms after it is posted the shutter
         * sound plays and the picture fades in.
         */
        public void showTutorial() {
            View tutorial = getLayoutInflater(null).inflate(R.layout.tutorial_dialog, null, false);

            View icon = tutorial.findViewById(R.id.tutorial_bg);
            icon.setBackgroundResource(R.drawable.intruder_tutorial);

            // Single stream. It is released when the dialog goes, by "got it", back or a touch
            // outside.
            SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            // load works in the background, so the sound may still be loading when the delayed
            // play runs.
            final int soundId = soundPool.load(getActivity(), R.raw.shutter, 0);

            tutorial.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity may be gone by the time this runs, making getActivity null; the
                    // catch logs that rather than crashing.
                    try {
                        soundPool.play(soundId, 1, 1, 1, 0, 1);
                        icon.startAnimation(AnimationUtils.loadAnimation(
                                getActivity(), R.anim.fadein));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200L);

            TextView text = (TextView) tutorial.findViewById(R.id.tutorial_msg);
            text.setText(R.string.tutorial_intruder);

            final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.TutorialDialog)
                    .setView(tutorial)
                    .create();

            tutorial.findViewById(R.id.tutorial_got_it).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel also dismisses, which fires the dismiss listener below and releases
                    // the sound pool.
                    dialog.cancel();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    soundPool.release();
                }
            });

            dialog.show();
            // Cleared straight after showing, so a second load event before the dialog closes does
            // not open another one.
            tutorialFlag.setValue(false);
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Registration is paired with onDetach, so onReceiveIntruders only runs while the
            // fragment is attached.
            EventBus.getDefault().register(this);
        }

        @Override
        public void onDetach() {
            super.onDetach();
            EventBus.getDefault().unregister(this);
        }

        /**
         * Only events posted under this exact tag reach here; a different tag on the posting side
         * would leave the list empty.
         */
        @Subscriber(tag = "_cpde_lie_done_")
        public void onReceiveIntruders(LoadIntruderEvent event) {
            items = event.intruders;

            // The tutorial needs both: "notfirst" never set, which an intrusion launch sets, and
            // tutorialFlag still true.
            if (!Preference.getPrefs().getBoolean("notfirst", false) && tutorialFlag.getValue()) {
                showTutorial();
            }
            // Before onCreateView there is no list yet; items is still stored, and the adapter
            // created later reads it then.
            if (recyclerView != null) {
                intruderCount = Preference.resetIntruderCount();
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            // Both helpers are set up here and released in onStop, so image loading during binding
            // only works between the two.
            imagePresenter = LoadImagePresenter.getInstance();
            imagePresenter.init(getActivity().getApplicationContext());

            intruderApi = IntruderApi.getInstance();
            intruderApi.init(getActivity());

            // Counter example: a stored value of 4 becomes 5 and is written back on this start.
            fiveRateCount = Preference.getPrefs().getInt("intrude_five_rate", 0);
            fiveRateCount++;
            Preference.getPrefs().edit().putInt("intrude_five_rate", fiveRateCount).apply();

        }

        @Override
        public void onResume() {
            super.onResume();
            // The entries are requested again on every resume, including a return from the
            // settings or viewer screens.
            IntruderApi.getInstance().loadIntruders();
            int colorType = Preference.getPrefs().getInt("app_color_type_", 1);
            if (colorType == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary));
                }
            } else if (colorType == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_two));
                }
            } else if (colorType == 3) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_three));
                }
            }

        }

        @Override
        public void onStop() {
            super.onStop();
            // Releasing here pairs with the init calls in onStart, which run again when the screen
            // comes back.
            imagePresenter.release();
            intruderApi.release();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.intruder_view, container, false);
            RecyclerView listView = (RecyclerView) view.findViewById(R.id.intrude_rel);
            emptyView = (LinearLayout) view.findViewById(R.id.intrude_empty);
            headerView = RecyclerViewHeader.fromLayout(getContext(),
                    R.layout.scan_result_it_rate);
            // The scroller tells onBindViewHolder whether the list is moving, which is passed on
            // to the image loader.
            scroller = new RecyclerScroller(listView, true);
            listView.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false));

            // The adapter keeps a reference to this fragment and reads items, emptyView,
            // imagePresenter and scroller from it on every call.
            listView.setAdapter(new IntruderAdapter(this));
            recyclerView = listView;
            return view;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.intruder, menu);

            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.intruder_help:
                    // Opening the settings screen still falls through to the superclass, so the
                    // method returns the superclass result rather than true.
                    getActivity().startActivity(new Intent(getActivity(), IntruderSettingActivity.class));
                    break;
            }
            return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Maps adapter positions to entries. When isNewInstallFlag is false, position 0 is the rating
     * row and position p shows items[p - 1]; when it is true positions map directly. Example: flag
     * false and 3 entries give 4 rows, and position 2 shows items[1].
     */
    static class IntruderAdapter extends RecyclerView.Adapter {
        final IntruderFragment fragment;

        IntruderAdapter(IntruderFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getItemViewType(int position) {
            if (Preference.isNewInstallFlag()) {
                // Type 1 is an entity with photoTaken true, type 0 is one without, and type 2 is
                // the rating row.
                return ((IntruderEntity) fragment.items.get(position)).photoTaken ? 1 : 0;
            } else {
                if (position == 0) {
                    // Type 2 is the rating row, offered only while the flag is false.
                    return 2;
                } else {
                    // Here position 1 reads items[0], the same shift applied in onBindViewHolder.
                    return ((IntruderEntity) fragment.items.get(position - 1)).photoTaken ? 1 : 0;
                }

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            switch (viewType) {

                case 0:
                    // Entries without a photo use the header layout but the same holder class as
                    // photo rows.
                    View headerView = fragment.getActivity().getLayoutInflater().inflate(R.layout.intruder_view_it_header, parent, false);
                    holder = new IntruderViewHolder(headerView);
                    break;

                case 1:
                    View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.intruder_view_it, parent, false);
                    holder = new IntruderViewHolder(view);
                    break;
                case 2:
                    View five = fragment.getActivity().getLayoutInflater().inflate(R.layout.scan_result_it_rate, parent, false);
                    holder = new FiveRateViewHolder(five);
                    break;
                default:
                    // Only types 0, 1 and 2 come from getItemViewType, so any other value is a
                    // broken mapping and fails loudly.
                    throw new RuntimeException("invalid view type " + viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = holder.getItemViewType();
            if (type == 2) {
                // Handlers are attached only when the rating row is at position 0, where
                // getItemViewType places it.
                if (position == 0) {
                    FiveRateViewHolder fiveRateViewHolder = (FiveRateViewHolder) holder;
                    fiveRateViewHolder.bad.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TrackerApi.getInstance().sendEvent("APP界面","差评","", 1);
                            View rate = View.inflate(view.getContext(), R.layout.scan_result_rate_click, null);
                            android.support.v7.app.AlertDialog dialogRate = new android.support.v7.app.AlertDialog.Builder(view.getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert).create();
                            // The window is set up before show so the settings apply when the
                            // dialog first appears.
                            Utils.setupDialogWindow(dialogRate.getWindow());
                            dialogRate.setView(rate);
                            dialogRate.show();

                            // The submit button lives in the inflated rate view, so it is looked
                            // up there, not in the list row.
                            TextView ok = (TextView) rate.findViewById(R.id.submit);
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    EditText content = (EditText) rate.findViewById(R.id.content);
                                    EditText email = (EditText) rate.findViewById(R.id.email);
                                    // Only the non-empty fields are sent, joined by two spaces; if
                                    // both are empty no event is sent.
                                    if (content.getText().length() != 0 && email.getText().length() != 0) {
                                        TrackerApi.getInstance().sendEvent("差评内容", email.getText().toString() + "  " + content.getText().toString(), "", 1);
                                    } else if (content.getText().length() == 0 && email.getText
                                            ().length() != 0) {
                                        TrackerApi.getInstance().sendEvent("差评内容", email.getText().toString() + "  ", "", 1);
                                    } else if (content.getText().length() != 0 && email.getText
                                            ().length() == 0) {
                                        TrackerApi.getInstance().sendEvent("差评内容", content.getText().toString() + "  ", "", 1);
                                    }
                                    // Any text in either field counts as feedback: the flag is set
                                    // and the activity restarts without the rating row. With both
                                    // empty the dialog just closes and the row stays.
                                    if (content.getText().length() != 0 || email.getText
                                            ().length() != 0) {
                                        Preference.setNewInstallFlag(true);
                                        // The activity is finished and a fresh one started with no
                                        // extras, so the new list is built with the flag already
                                        // set.
                                        fragment.getActivity().finish();
                                        Intent intent = new Intent(fragment.getContext(), IntruderActivity.class);
                                        fragment.startActivity(intent);
                                    }
                                    dialogRate.cancel();
                                }
                            });

                        }
                    });

                    fiveRateViewHolder.good.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TrackerApi.getInstance().sendEvent("APP界面","5星好评","",1);
                            Preference.setNewInstallFlag(true);
                            // The rating screen opens only where canRateApp allows, but the flag
                            // is set and the activity restarts either way.
                            if (Utils.canRateApp(fragment.getContext())) {
                                Utils.rateApp(view.getContext());
                            }
                            fragment.getActivity().finish();
                            Intent intent = new Intent(fragment.getContext(), IntruderActivity.class);
                            fragment.startActivity(intent);

                        }
                    });

                    fiveRateViewHolder.rateClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closing also sets the flag, so the rating row is gone for good just
                            // as after a rating.
                            Preference.setNewInstallFlag(true);
                            fragment.getActivity().finish();
                            Intent intent = new Intent(fragment.getContext(), IntruderActivity.class);
                            fragment.startActivity(intent);
                        }
                    });
                }

            } else {

                int realPosition = Preference.isNewInstallFlag() ? position : position - 1;// skip the rating row when it is shown
                IntruderViewHolder intruderViewHolder = (IntruderViewHolder) holder;
                // realPosition can only be out of range if the flag changes without the list being
                // refreshed.
                final IntruderEntity entity = (IntruderEntity) fragment.items.get(realPosition);
                try {
                    // The entry's location is used as a package name to fetch that app's icon.
                    PackageInfo info = fragment.getActivity().getPackageManager().getPackageInfo(entity.location, 0);

                    Drawable drawable = info.applicationInfo.loadIcon(fragment.getActivity().getPackageManager());
                    intruderViewHolder.blockicon.setBackgroundDrawable(drawable);

                    info.applicationInfo.loadLabel(fragment.getActivity().getPackageManager());

                } catch (PackageManager.NameNotFoundException e) {
                    // When the package is not installed the error is logged and the icon view
                    // keeps whatever it last showed.
                    e.printStackTrace();
                }


                // Both types show the entry's name; only photo rows (type 1) also load the picture
                // and open the viewer when it is tapped.
                if (type == 0) {
                    intruderViewHolder.date.setText(entity.name);
                } else {
                    intruderViewHolder.date.setText(entity.name);

                    // The picture is wrapped as a File of type 0 holding the entry's image path
                    // for the loader.
                    File file = new File();
                    file.path = entity.imagePath;
                    file.type = 0;
                    intruderViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IntruderViewerActivity.start(view.getContext(), entity);
                        }
                    });
                    // The last argument is true only while the list is not scrolling, and is
                    // passed on to the image loader.
                    fragment.imagePresenter.loadImage(file, intruderViewHolder.imageView, !fragment.scroller.isScrolling());
                }
            }
        }

        @Override
        public int getItemCount() {
            // One extra row is counted for the rating row while the new-install flag is false.
            int insert = 0;
            if (!Preference.isNewInstallFlag()) {
                insert = 1;
            }
            // Every count call also sets the empty view, so it must not run before onCreateView
            // has assigned emptyView. Example: no entries with the flag false gives a count of 1,
            // the rating row, and the empty view is still shown.
            int size = fragment.items == null ? 0 : fragment.items.size();
            if (size == 0) {
                fragment.emptyView.setVisibility(View.VISIBLE);
            } else {
                fragment.emptyView.setVisibility(View.GONE);
            }
            return size + insert;
        }
    }

    /**
     * Used for both photo and no-photo rows; ButterKnife fills the annotated fields from the row
     * in the constructor.
     */
    static class IntruderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.intruder_date)
        TextView date;
        @Bind(R.id.intruder_image)
        AnimationImageView imageView;
        @Bind(R.id.snackbar_action)
        ImageButton action;
        @Bind(R.id.snackbar_text)
        TextView text;
        @Bind(R.id.intruder_block_icon_it)
        ImageView blockicon;

        public IntruderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

    }

    /**
     * Holds the bad, good and close controls of the rating row, filled by ButterKnife in the
     * constructor and wired only in onBindViewHolder.
     */
    static class FiveRateViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rate_bad)
        Button bad;
        @Bind(R.id.rate_good)
        Button good;
        @Bind(R.id.rate_close)
        LinearLayout rateClose;

        public FiveRateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
