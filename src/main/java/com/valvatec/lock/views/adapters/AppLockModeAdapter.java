/*
 * Shows app entities in a RecyclerView, grouped into sections that are each introduced by a header
 * row. The flat position space is laid out by headerPositions: the header of section i sits at
 * headerPositions[i] and its apps follow it. getItemViewType, findSectionIndex and getEntityAt all
 * translate positions through that array and sections, so itemCount, headerPositions and sections
 * must agree. Tapping an app calls the presenter's toggle, shows a toast and rebinds every row.
 * The list-or-grid layout comes from a stored preference that is read whenever a holder is
 * created.
 */
package com.valvatec.lock.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvatec.common.datatype.SBoolean;
import com.valvatec.data.lock.AppEntity;
import com.valvatec.lock.presenter.AppLockPresenter;
import com.valvatec.lock.views.views.AnimationImageView;
import com.valvatec.lock.views.views.RecyclerScroller;
import com.valvatec.security.applock.lite.R;

import java.util.ArrayList;

public class AppLockModeAdapter extends RecyclerView.Adapter {

    /**
     * Created with key "listType" and true; a true value selects the list layouts and false the
     * grid layouts.
     */
    public static final SBoolean listTypePref = new SBoolean( "listType", true);
    /**
     * Title string ids indexed by section index, so there must be an entry for every index that
     * findSectionIndex can return.
     */
    private static final int[] headerTitles = new int[]{R.string.app_header_social, R.string.app_header_system, R.string.app_header_apps};
    /**
     * Total rows, headers included; the RecyclerView asks for no position at or beyond this.
     */
    int itemCount;
    ArrayList<ArrayList<AppEntity>> sections;
    /**
     * Ascending header positions; entry i belongs to sections.get(i). Example: sections of sizes
     * 2, 3 and 4 give headers at 0, 3 and 7, and itemCount 12.
     */
    int[] headerPositions;
    /**
     * Asked while binding whether the list is scrolling, so icon loading can be told whether the
     * list is at rest.
     */
    RecyclerScroller scroller;
    AppLockPresenter presenter;
    LayoutInflater inflater;
    /**
     * Toast from the previous tap, kept so that the next tap can cancel it before showing its own.
     */
    Toast toast;
    /**
     * Set in onCreateViewHolder and read again in onBindViewHolder to choose how the lock icon
     * shows state.
     */
    boolean listMode;


    @Override
    public int getItemCount() {
        return itemCount;
    }

    // 1 = section header, 2 = app item
    @Override
    public int getItemViewType(int position) {
        // Walks the headers in order: a match means a header, and the first header past the
        // position means an app row. With headers 0, 3 and 7, position 3 returns 1 and position 5
        // returns 2; positions after the last header fall through to 2.
        for (int p : headerPositions) {
            if (position == p) {
                return 1;
            } else if (position < p) {
                return 2;
            }
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Reading the preference here means a changed setting only affects holders created
        // afterwards; existing holders keep the layout they were inflated with.
        listMode = listTypePref.getValue();

        if (viewType == 2) {
            final View view = listMode ? inflater.inflate(R.layout.applock_list_it, parent, false) : inflater.inflate(R.layout.applock_grid_it, parent, false);
            final AppLockViewHolder holder = new AppLockViewHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at creation, because
                    // the holder is recycled across positions.
                    int pos = holder.getAdapterPosition();
                    AppEntity itemModel = getEntityAt(pos);
                    // itemModel.locked is read after this call, so the toast reports whatever
                    // state the entity holds once the presenter has run.
                    presenter.toggleAppInCurrentMode(itemModel);
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(inflater.getContext(), inflater.getContext().getString(itemModel.locked ? R.string.lock_success : R.string.unlock_success, itemModel.appName), Toast.LENGTH_SHORT);
                    toast.show();
                    // Rebinds every row, so lock icons and header visibility reflect the change.
                    notifyDataSetChanged();
                }
            });
            return holder;

        } else {
            final View view = listMode ? inflater.inflate(R.layout.applock_list_header, parent, false) : inflater.inflate(R.layout.applock_grid_header, parent, false);
            final AppLockHeaderViewHolder holder = new AppLockHeaderViewHolder(view);
            holder.getAdapterPosition();
            return holder;
        }
    }

    /**
     * Linear search for the header at exactly this position; a position that matches no header
     * yields 0.
     */
    private int findSectionIndex(int position) {
        for (int i = 0; i < headerPositions.length; i++) {
            if (position == headerPositions[i]) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof AppLockHeaderViewHolder) {
            // An empty section keeps its header row but hides both the title and the line.
            int sectionIndex = findSectionIndex(position);
            int count = sections.get(sectionIndex).size();
            if (count == 0) {
                ((AppLockHeaderViewHolder) holder).header_line.setVisibility(View.GONE);
                ((AppLockHeaderViewHolder) holder).header.setVisibility(View.GONE);
            } else {
                ((AppLockHeaderViewHolder) holder).header_line.setVisibility(View.VISIBLE);
                ((AppLockHeaderViewHolder) holder).header.setVisibility(View.VISIBLE);
                ((AppLockHeaderViewHolder) holder).header.setText(headerTitles[findSectionIndex(position)]);

            }
        } else {
            AppEntity itemModel = getEntityAt(position);
            AppLockViewHolder vh = (AppLockViewHolder) holder;
            // The third argument is true only when the scroller reports no scrolling.
            presenter.loadImage(vh.iconView, itemModel.packageName, !scroller.isScrolling());
            vh.nameView.setText(itemModel.appName);
            // List rows keep the lock icon visible and drive its enabled state from locked; grid
            // cells show the icon only for locked apps.
            if (listMode) {
                vh.lockView.setEnabled(itemModel.locked);
            } else {
                if (itemModel.locked) {
                    vh.lockView.setVisibility(View.VISIBLE);
                } else {
                    vh.lockView.setVisibility(View.GONE);
                }
            }
        }
    }

    // Maps an adapter position to the entity of its section, skipping the section header.
    public AppEntity getEntityAt(int adapterPosition) {
        // Finds the first header after the position; the app belongs to the section before that
        // header, offset past its own header. With headers 0, 3 and 7, position 5 stops at i = 2
        // and gives section 1, index 5 - 3 - 1 = 1. Position 9 passes every header and gives the
        // last section, index 9 - 7 - 1 = 1.
        for (int i = 1; i < headerPositions.length; i++) {
            if (adapterPosition < headerPositions[i]) {
                ArrayList<AppEntity> list = sections.get(i - 1);
                return list.get(adapterPosition - headerPositions[i - 1] - 1);
            }
        }
        return sections.get(headerPositions.length - 1).get(adapterPosition - headerPositions[headerPositions.length - 1] - 1);
    }

    /**
     * Header row holder; ButterKnife fills header and header_line from the row view in the
     * constructor.
     */
    public static class AppLockHeaderViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.applock_app_header_name) TextView header;
        @Bind(R.id.applock_app_header_line) View header_line;

        public AppLockHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * App row holder; ButterKnife fills its fields on construction, and onBindViewHolder sets them
     * for each position.
     */
    public static class AppLockViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.applock_app_icon) AnimationImageView iconView;
        @Bind(R.id.applock_app_name) TextView nameView;
        @Bind(R.id.applock_lock_icon) ImageView lockView;

        public AppLockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }
}
