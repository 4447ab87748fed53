/*
 * Drives a RecyclerView of lockable apps grouped into sections, preceded by one promotion card at
 * position 0. setAppGroups must be called before the list is laid out: it records the groups,
 * computes each section's start row in sectionStarts and the total row count, and rebuilds the
 * list of promotion types the top card may show. getItemViewType and getAppEntity both turn an
 * adapter position into section coordinates through sectionStarts, with position 0 reserved for
 * the card. onCreateViewHolder picks the card's content once per card holder, and onBindViewHolder
 * fills headers and app rows. Click listeners in separate classes reach back into the adapter's
 * presenter, context, toast and binding methods.
 */
package com.valvatec.lock.views.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valvatec.common.Utils;
import com.valvatec.common.datatype.SBoolean;
import com.valvatec.data.Preference;
import com.valvatec.data.events.LoadIntruderEvent;
import com.valvatec.data.lock.AppEntity;
import com.valvatec.lock.presenter.AppLockPresenter;
import com.valvatec.lock.presenter.QuestionPresenter;
import com.valvatec.lock.views.views.RecyclerScroller;
import com.valvatec.security.applock.lite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AppLockListAdapter extends RecyclerView.Adapter {

    /**
     * Persistent setting read on every view holder creation: true inflates the list row layout for
     * normal items, and false inflates the grid row layout.
     */
    public static final SBoolean listTypeSetting = new SBoolean("listType", true);
    /**
     * Header titles by section index, so the first three groups passed to setAppGroups show these
     * titles in this order.
     */
    private static final int[] headerTitleIds = new int[]{
            R.string.app_header_social,
            R.string.app_header_system,
            R.string.app_header_apps,
    };
    /**
     * Number of section rows, counting one header plus its apps for each group. The top card is
     * not included.
     */
    int itemCount = 0;
    boolean listMode;
    ArrayList appGroups;
    /**
     * Row offset, not counting the top card, at which each group's header sits. The values are
     * ascending, with one entry per group.
     */
    int[] sectionStarts;
    /**
     * Last toast shown by a row click, kept so the next click can cancel it before showing its
     * own.
     */
    Toast toast;
    LayoutInflater layoutInflater;
    AppLockPresenter presenter;
    Context context;
    RecyclerScroller scroller;
    boolean hasPendingUpdate = false;
    boolean isDirty = false;
    /**
     * Replaced by Preference.resetIntruderCount() whenever the subscribed intruder event arrives.
     */
    public int intruderCount = 1;
    /**
     * Promotion type names eligible for the top card, added in the order fiverate, newversion,
     * question. A stored index into this list selects the card.
     */
    List promoTypes = new ArrayList();


    public AppLockListAdapter(Context context, RecyclerScroller scroller, AppLockPresenter presenter) {
        this.layoutInflater = LayoutInflater.from(context);
        this.scroller = scroller;
        this.presenter = presenter;
        this.context = context;
        EventBus.getDefault().register(this);
    }

    /**
     * Position 0 is always the top card. Any other position is shifted down by one and compared
     * against sectionStarts in ascending order, stopping at the first start that lies beyond it.
     * Example with groups of sizes 3, 2 and 4, so sectionStarts is 0, 4, 7: position 1 gives row
     * 0, a header; position 4 gives row 3, one before start 4, a last-line item; position 2 gives
     * row 1, which breaks at start 4 and is a normal item. The final group has no following start,
     * so its last row, row 11 here, is typed as a normal item.
     */
    @Override
    public int getItemViewType(int position) {
        if (position != 0) {
            int pos = position - 1;
            for (int i = 0; i < sectionStarts.length; i++) {
                if (pos == sectionStarts[i])
                    return TYPE_HEADER;
                if (pos == sectionStarts[i] - 1)
                    return TYPE_LAST_LINE_ITEM;
                if (pos < sectionStarts[i])
                    break;
            }
            return TYPE_NORMAL_ITEM;
        } else {
            return TYPE_TOP_AD;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Re-read for each new holder, so changing the setting affects only holders created
        // afterwards.
        listMode = listTypeSetting.getValue();
        if (viewType == TYPE_NORMAL_ITEM) {
            View view = listMode
                    ? layoutInflater.inflate(R.layout.applock_list_it, parent, false)
                    : layoutInflater.inflate(R.layout.applock_grid_it, parent, false);
            final AppLockListAdapter$AppLockViewHolder appHolder = new AppLockListAdapter$AppLockViewHolder(view);
            holder = appHolder;
            // The listener keeps the holder, not a position, and asks it for its adapter position
            // at click time.
            holder.itemView.setOnClickListener(new AppRowClickListener(this, appHolder));
        } else if (viewType == TYPE_LAST_LINE_ITEM) {
            View view = layoutInflater.inflate(R.layout.applock_list_it_line, parent, false);
            final AppLockListAdapter$AppLockViewHolder appHolder = new AppLockListAdapter$AppLockViewHolder(view);
            holder = appHolder;
            // Last rows use their own layout but the same toggle behavior, through
            // LastAppRowClickListener.
            holder.itemView.setOnClickListener(new LastAppRowClickListener(this, appHolder));
        } else if (viewType == TYPE_HEADER) {
            View view = layoutInflater.inflate(R.layout.applock_list_header, parent, false);
            holder = new AppLockListAdapter$AppLockHeaderViewHolder(view);
        } else if (viewType == TYPE_TOP_AD) {

            // The card's content is chosen here at creation, not in onBindViewHolder, which skips
            // position 0. A card stays as first bound until a new holder is created.
            View view = layoutInflater.inflate(R.layout.app_top_ad, parent, false);
            final AppLockListAdapter$FiveRateViewHolder appHolder = new AppLockListAdapter$FiveRateViewHolder(view);
            holder = appHolder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later, missing usage access replaces any promotion with a
                // permission prompt, regardless of the dismissed flag.
                if (Utils.needUsageAccessPermission(context)) {
                    appHolder.TopAD.setVisibility(View.VISIBLE);
                    appHolder.recomondView.setImageResource(R.drawable.recommond_two);
                    appHolder.recommondText.setText(R.string.applock_permission);
                    appHolder.disLike.setVisibility(View.GONE);
                    appHolder.Like.setText(R.string.applock_permission_allow);

                    appHolder.Like.setOnClickListener(new UsageAccessAllowListener(this));

                } else if (promoTypes.size() == 0) {
                    appHolder.TopAD.setVisibility(View.GONE);
                } else if (!Preference.getPrefs().getBoolean("top_on_vissible", false)) {
                    appHolder.TopAD.setVisibility(View.VISIBLE);
                    // 100 means no promotion has been picked yet. The first pick is a random index
                    // into promoTypes, and it is stored so later holders show the same card.
                    int promoIndex = Preference.getPrefs().getInt("random1", 100);
                    if (promoIndex == 100) {
                        int random = new Random().nextInt(promoTypes.size());
                        Preference.getPrefs().edit().putInt("random1", random).apply();
                        String promoType = (String) promoTypes.get(random);
                        if (promoType.equals("fiverate")) {
                            bindFiveRateCard(appHolder);
                        } else if (promoType.equals("question")) {
                            bindQuestionCard(appHolder);
                        } else if (promoType.equals("newversion")) {
                            bindNewVersionCard(appHolder);
                        }
                    } else {
                        // Clamps a stored index that no longer fits the current list to its last
                        // entry. Example with two types: a stored 3 passes the first test (2 >= 2)
                        // and becomes 1; a stored 2 fails that test but equals the size, so it
                        // also becomes 1. The index is stored, not the type name, so the same
                        // index picks a different card if the list's contents change between calls
                        // to setAppGroups.
                        if (promoIndex - 1 >= promoTypes.size()) promoIndex = promoTypes.size() - 1;
                        if (promoIndex == promoTypes.size()) promoIndex -= 1;
                        String promoType = (String) promoTypes.get(promoIndex);
                        if (promoType.equals("fiverate")) {
                            bindFiveRateCard(appHolder);
                        } else if (promoType.equals("question")) {
                            bindQuestionCard(appHolder);
                        } else if (promoType.equals("newversion")) {
                            bindNewVersionCard(appHolder);
                        }
                    }
                }
            } else {
                // Before Lollipop the permission prompt is never shown; the rest repeats the
                // promotion choice above.
                if (promoTypes.size() == 0) {
                    appHolder.TopAD.setVisibility(View.GONE);
                } else if (!Preference.getPrefs().getBoolean("top_on_vissible", false)) {
                    appHolder.TopAD.setVisibility(View.VISIBLE);
                    int promoIndex = Preference.getPrefs().getInt("random1", 100);
                    if (promoIndex == 100) {
                        int random = new Random().nextInt(promoTypes.size());
                        Preference.getPrefs().edit().putInt("random1", random).apply();
                        String promoType = (String) promoTypes.get(random);
                        if (promoType.equals("fiverate")) {
                            bindFiveRateCard(appHolder);
                        } else if (promoType.equals("question")) {
                            bindQuestionCard(appHolder);
                        } else if (promoType.equals("newversion")) {
                            bindNewVersionCard(appHolder);
                        }
                    } else {
                        if (promoIndex - 1 >= promoTypes.size()) promoIndex = promoTypes.size() - 1;
                        if (promoIndex == promoTypes.size()) promoIndex -= 1;
                        String promoType = (String) promoTypes.get(promoIndex);
                        if (promoType.equals("fiverate")) {
                            bindFiveRateCard(appHolder);
                        } else if (promoType.equals("question")) {
                            bindQuestionCard(appHolder);
                        } else if (promoType.equals("newversion")) {
                            bindNewVersionCard(appHolder);
                        }
                    }
                }
            }

        }
        return holder;
    }

    /**
     * Maps a header's row to its group index by exact match in sectionStarts, and returns 0 when
     * no start matches.
     */
    private int sectionIndexOf(int section) {
        for (int i = 0; i < sectionStarts.length; ++i) {
            if (section == sectionStarts[i])
                return i;
        }
        return 0;
    }

    /**
     * Position 0 needs no binding because its content was set when the holder was created. Header
     * rows show their section title only when the group has apps. App rows show the entity that
     * getAppEntity finds for the row one below the adapter position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder supHolder, int i) {
        if (i != 0) {
            int position = i - 1;
            if (supHolder instanceof AppLockListAdapter$AppLockHeaderViewHolder) {
                // A group with no apps still takes one header row in itemCount, so its header is
                // hidden here rather than removed.
                int sec = sectionIndexOf(position);
                if (((ArrayList) appGroups.get(sec)).size() == 0) {
                    ((AppLockListAdapter$AppLockHeaderViewHolder) supHolder).header.setVisibility(View.GONE);
                } else {
                    ((AppLockListAdapter$AppLockHeaderViewHolder) supHolder).header.setVisibility(View.VISIBLE);
                    ((AppLockListAdapter$AppLockHeaderViewHolder) supHolder).header.setText(headerTitleIds[sec]);
                }
            } else if (supHolder.getItemViewType() == TYPE_NORMAL_ITEM) {
                AppEntity appEntity = getAppEntity(position);
                AppLockListAdapter$AppLockViewHolder holder = (AppLockListAdapter$AppLockViewHolder) supHolder;
                holder.nameView.setText(appEntity.appName);
                // Loaded first so that the system UI check below can replace the icon afterwards.
                presenter.loadImage(holder.iconView, appEntity.packageName, true);
                if (appEntity.locked) {
                    holder.lockView.setImageResource(R.drawable.applock_locked_bg);

                    BitmapDrawable drawable = ((BitmapDrawable) holder.lockView.getDrawable());
                    // Tint for the locked icon: stored color types 1, 2 and 3 each select one
                    // fixed color, with 1 as the default when nothing is stored. Any other value
                    // applies no filter here.
                    int colorType = Preference.getPrefs().getInt("app_color_type_", 1);
                    if (colorType == 1) {
                        drawable.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
                    } else if (colorType == 2) {
                        drawable.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
                    } else if (colorType == 3) {

                        drawable.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
                    }

                } else {
                    holder.lockView.setImageResource(R.drawable.applock_unlocked_bg);

                }
                // The system UI package gets a fixed recent-apps icon in place of its own.
                if (appEntity.packageName.equals("com.android.systemui")) {
                    holder.iconView.setImageResource(R.drawable.app_recent_app);

                }
            } else if (supHolder.getItemViewType() == TYPE_LAST_LINE_ITEM) {
                // Same binding as a normal row; only the layout inflated for this type differs.
                AppEntity appEntity = getAppEntity(position);
                AppLockListAdapter$AppLockViewHolder holder = (AppLockListAdapter$AppLockViewHolder) supHolder;
                holder.nameView.setText(appEntity.appName);
                presenter.loadImage(holder.iconView, appEntity.packageName, true);
                if (appEntity.locked) {
                    holder.lockView.setImageResource(R.drawable.applock_locked_bg);

                    BitmapDrawable drawable = ((BitmapDrawable) holder.lockView.getDrawable());
                    int colorType = Preference.getPrefs().getInt("app_color_type_", 1);
                    if (colorType == 1) {
                        drawable.setColorFilter(0xFF208AFF, PorterDuff.Mode.SRC_ATOP);
                    } else if (colorType == 2) {
                        drawable.setColorFilter(0xFF37474F, PorterDuff.Mode.SRC_ATOP);
                    } else if (colorType == 3) {

                        drawable.setColorFilter(0xFFFD6CA3, PorterDuff.Mode.SRC_ATOP);
                    }

                } else {
                    holder.lockView.setImageResource(R.drawable.applock_unlocked_bg);

                }
                if (appEntity.packageName.equals("com.android.systemui")) {
                    holder.iconView.setImageResource(R.drawable.app_recent_app);

                }

            }
        }
    }


    /**
     * Takes a row offset that excludes the top card, finds the first section start greater than
     * it, and reads from the group before that start, skipping that group's header. Example with
     * sectionStarts 0, 4, 7: row 5 stops at start 7, so it reads group 1 at index 5 - 4 - 1 = 0;
     * row 11 passes every start and reads the last group at index 11 - 7 - 1 = 3. Header rows are
     * not valid input.
     */
    public AppEntity getAppEntity(int i) {
        for (int base = 1; base < sectionStarts.length; ++base) {
            if (i >= sectionStarts[base])
                continue;
            return (AppEntity) (((ArrayList) appGroups.get(base - 1)).get(
                    i - sectionStarts[base - 1] - 1));
        }
        return (AppEntity) (((ArrayList) appGroups.get(sectionStarts.length - 1)).get(
                i - sectionStarts[sectionStarts.length - 1] - 1));
    }

    /**
     * Each group takes one header row plus one row per app. Example: sizes 3, 2 and 4 give
     * sectionStarts 0, 4, 7 and itemCount 12, so getItemCount reports 13. An empty list gives no
     * sections and leaves only the top card.
     */
    public void setAppGroups(ArrayList groups) {
        appGroups = groups;
        int count = groups.size();
        sectionStarts = new int[count];
        itemCount = 0;
        for (int i = 0; i < count; ++i) {
            sectionStarts[i] = itemCount;
            itemCount += ((ArrayList) groups.get(i)).size() + 1;
        }

        // Rebuilt on every call from stored preferences, so dismissals recorded by the card
        // listeners remove their type the next time groups are set.
        promoTypes.clear();
        boolean isNewInstall = Preference.isNewInstallFlag();
        boolean isCancelRecomond = Preference.getPrefs().getBoolean("recomond_aques_cancle", false);

        // The dislike and like listeners set the new-install flag, which keeps the rating card out
        // of later lists.
        if (!isNewInstall) {
            promoTypes.add("fiverate");
        }

        if (Preference.isNewVersion() && Preference.isFirstAppsVersion()) {
            promoTypes.add("newversion");
        }
        // Cancelling the question card sets recomond_aques_cancle, which drops this type. The type
        // is also offered only while the answer setting is empty.
        if (!isCancelRecomond && QuestionPresenter.answer.getValue().equals("")) {
            promoTypes.add("question");
        }
        // Needed because both the row count and the section layout may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The top card at position 0 comes before the itemCount section rows.
        return itemCount + 1;
    }

    /**
     * Values returned by getItemViewType and checked in onCreateViewHolder and onBindViewHolder;
     * each must stay distinct.
     */
    public static final int TYPE_TOP_AD = 3;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_NORMAL_ITEM = 2;
    public static final int TYPE_LAST_LINE_ITEM = 4;


    /**
     * Sets the security question prompt's image, text and labels. Its listeners either cancel the
     * prompt or open the question setup screen.
     */
    public void bindQuestionCard(AppLockListAdapter$FiveRateViewHolder holder) {
        holder.recomondView.setImageResource(R.drawable.recommond_three);
        holder.recommondText.setText(R.string.app_question_q);
        holder.disLike.setText(R.string.app_cancle);
        holder.Like.setText(R.string.app_set);
        holder.disLike.setOnClickListener(new QuestionCardCancelListener(this, holder));

        holder.Like.setOnClickListener(new QuestionCardSetListener(this, holder));

    }


    /**
     * Sets the rating prompt. Both answers hide the card and mark it dismissed: one opens a bad
     * review dialog and the other starts the rating flow.
     */
    public void bindFiveRateCard(AppLockListAdapter$FiveRateViewHolder holder) {
        holder.recomondView.setImageResource(R.drawable.recommond_one);
        holder.recommondText.setText(R.string.app_five_start);
        holder.disLike.setText(R.string.app_dis_like);
        holder.Like.setText(R.string.app_like);

        holder.disLike.setOnClickListener(new RateCardDislikeListener(this, holder));

        holder.Like.setOnClickListener(new RateCardLikeListener(this, holder));

    }


    /**
     * Sets the new-version prompt. Cancel hides the card and clears the first-apps-version flag,
     * while update opens the app's market page.
     */
    public void bindNewVersionCard(final AppLockListAdapter$FiveRateViewHolder holder) {
        holder.recomondView.setImageResource(R.drawable.recommond_four);
        holder.recommondText.setText(R.string.apps_partone_version_des);
        holder.disLike.setText(R.string.question_button_cancle);
        holder.Like.setText(R.string.update);

        holder.disLike.setOnClickListener(new NewVersionCardCancelListener(this, holder));

        holder.Like.setOnClickListener(new NewVersionCardUpdateListener(this));

    }

    /**
     * Called by EventBus for events posted with this tag, which works because the constructor
     * registers this adapter.
     */
    @Subscriber(tag = "_cpde_lie_done_")
    public void onReceiveIntruders(LoadIntruderEvent event) {
        intruderCount = Preference.resetIntruderCount();
    }

}
