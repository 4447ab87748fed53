/*
 * Lists media folders as rows with a thumbnail, name, item count and optional video marker, in the
 * same way as NormalMediaAdapter. It differs by showing the name without the count, telling
 * thumbnail loading whether the list is scrolling, and hiding a background view on the last row.
 * Both setItems and setSelections notify the widget, so either can be called alone to refresh.
 * Selection state comes from a map keyed by row position as a string.
 */
package com.valvatec.lock.views.adapters;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatec.data.media.Folder;
import com.valvatec.lock.presenter.MediaPresenter;
import com.valvatec.lock.views.views.AnimationImageView;
import com.valvatec.lock.views.views.CListViewScroller;
import com.valvatec.security.applock.lite.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhotoAdapter extends BaseAdapter {



    Map positionCache;
    MediaPresenter presenter;
    int count = 0;
    private boolean showVideo;
    private LayoutInflater inflater;
    private ArrayList items;
    private Map selections;
    private Context context;
    private boolean showUnchecked;
    private CListViewScroller scroller;

    /**
     * The scroller must not be null, because every getView call asks it whether the list is
     * scrolling.
     */
    public PhotoAdapter(Context context, MediaPresenter presenter,CListViewScroller scroller) {
        this.context = context;
        this.scroller = scroller;
        this.presenter = presenter;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        positionCache = new HashMap();
    }


    public void setSelections(HashMap selections, boolean showUnchecked) {
        this.showUnchecked = showUnchecked;
        this.selections = selections;
        notifyDataSetChanged();
    }

    public void setItems(ArrayList items, boolean showVideo) {
        this.showVideo = showVideo;
        this.items = items;
        this.count = items.size();
        // Unlike NormalMediaAdapter, a new list refreshes the rows immediately.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final PhotoViewHolder holder;
        // The folder is fetched before the view is prepared, so a position outside items throws
        // before any inflation.
        Folder folder = (Folder) items.get(position);
        if (convertView == null) {
            holder = new PhotoViewHolder(this);
            convertView = inflater.inflate(R.layout.applock_photo_eidit_item, parent, false);

            holder.image = (AnimationImageView) convertView.findViewById(R.id.photo_imageview);
            holder.name = (TextView) convertView.findViewById(R.id.photo_pic_name);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.select_state);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.videopaly);
            holder.sizeText = (TextView) convertView.findViewById(R.id.photo_pic_size);
            holder.background = convertView.findViewById(R.id.photo_item_bac);
            convertView.setTag(holder);
            AutoUtils.a(convertView);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        // Passes true only when the scroller reports no scrolling, so the presenter knows whether
        // the list is at rest.
        presenter.loadFolderThumb(folder, holder.image, !scroller.isScrolling());
        holder.name.setText(folder.name);
        holder.sizeText.setText(folder.getCount() + "");
        if (showVideo) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
        // Clears any darkening left on a recycled row before the selection state is applied.
        setBrightness(holder.image, 0);
        if (selections != null) {
            // String keys are required: the position is converted with String.valueOf before the
            // lookup.
            if (selections.containsKey(String.valueOf(position))) {
                holder.checkBox.setImageResource(R.drawable.photo_cehckbox_selecled);
                setBrightness(holder.image, -80);
            } else {
                if (showUnchecked) {
                    holder.checkBox.setImageResource(R.drawable.photo_checkbox_unselecled);
                } else {
                    holder.checkBox.setImageResource(R.color.photo_checkbox_touming);
                }
                setBrightness(holder.image, 0);
            }
        }
        // Only the last row hides the photo_item_bac view, and every other row shows it. Both
        // branches set the visibility, so recycled views are always reset; with 5 folders, only
        // position 4 hides it.
        if(items.size()-1 == position){
            holder.background.setVisibility(View.GONE);
        } else {
            holder.background.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Adds the same offset to red, green and blue with alpha unchanged; -80 darkens selected
     * thumbnails and 0 restores them.
     */
    private void setBrightness(ImageView imageView, int brightness) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.set(new float[]{1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0, 0, 1, 0, brightness,
            0, 0, 0, 1, 0});
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        imageView.setColorFilter(filter);
    }

}
