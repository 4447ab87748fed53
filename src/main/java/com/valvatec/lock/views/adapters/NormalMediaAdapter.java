/*
 * Supplies a BaseAdapter with one row per media Folder, showing its thumbnail, its name with the
 * count, the count alone and an optional video marker. Callers pass the folder list through
 * setItems and a selection map through setSelections, and getView reads both on every call. A row
 * whose position, as a string, is a key in the map gets a checked box and a darkened thumbnail.
 * setItems sends no change notification, so rows refresh only on a later notify, such as the one
 * setSelections sends.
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
import com.valvatec.security.applock.lite.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NormalMediaAdapter extends BaseAdapter {

    Map positionCache;
    MediaPresenter presenter;
    /**
     * Snapshot of the list size taken in setItems; later changes to the same list are not counted
     * until setItems runs again.
     */
    int count = 0;
    private boolean showVideo;
    private LayoutInflater inflater;
    private ArrayList items;
    /**
     * Keys are row positions as strings, and values are never read. While this is null, the
     * checkbox is left untouched.
     */
    private Map selections;
    private Context context;
    private boolean showUnchecked;

    public NormalMediaAdapter(Context context, MediaPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        positionCache = new HashMap();
    }

    /**
     * Replaces the map and refreshes. showUnchecked chooses between the unselected drawable and
     * the photo_checkbox_touming colour for rows not in the map.
     */
    public void setSelections(HashMap selections, boolean showUnchecked) {
        this.showUnchecked = showUnchecked;
        this.selections = selections;
        notifyDataSetChanged();
    }

    public void setItems(ArrayList items, boolean showVideo) {
        this.showVideo = showVideo;
        this.items = items;
        this.count = items.size();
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

        final NormalMediaViewHolder holder;
        // Inflation and view lookups happen once per row view; later calls reuse the holder stored
        // in the view's tag.
        if (convertView == null) {
            holder = new NormalMediaViewHolder(this);
            convertView = inflater.inflate(R.layout.applock_photo_eidit_item, parent, false);

            holder.image = (AnimationImageView) convertView.findViewById(R.id.photo_imageview);
            holder.name = (TextView) convertView.findViewById(R.id.photo_pic_name);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.select_state);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.videopaly);
            holder.sizeText = (TextView) convertView.findViewById(R.id.photo_pic_size);
            convertView.setTag(holder);
            AutoUtils.a(convertView);
        } else {
            holder = (NormalMediaViewHolder) convertView.getTag();
        }
        Folder folder = (Folder) items.get(position);
        presenter.loadFolderThumb(folder, holder.image, true);
        // Joins the name and count with a space, e.g. "Camera 12", while sizeText shows the count
        // alone.
        holder.name.setText(folder.name + " " + folder.getCount());
        holder.sizeText.setText(folder.getCount() + "");
        if (showVideo) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
        // Resets the brightness first because a recycled row may still carry the darkened filter
        // of a selected position; this also covers the case where selections is null.
        setBrightness(holder.image, 0);
        if (selections != null) {
            // The lookup uses String.valueOf(position), so the map must be keyed by strings such
            // as "3", not by the Integer 3.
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
        return convertView;
    }

    /**
     * Builds a colour matrix that keeps alpha and adds the offset to red, green and blue. An
     * offset of -80 lowers each channel by 80 out of 255, and 0 leaves the image unchanged.
     */
    private void setBrightness(ImageView imageView, int brightness) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.set(new float[]{1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0});
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        imageView.setColorFilter(filter);
    }

}
