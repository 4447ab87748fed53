/*
 * Shows individual media Files from an adapter, one thumbnail per file with an optional video
 * marker and a selection checkbox. setFiles supplies the list and refreshes; setSelections and
 * setFilter store flags and refresh. Each getView call records the view it returns, both in
 * viewCache under its position and in the views list, and callers read these through getViewCache
 * and getViews.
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

import com.valvatec.data.media.File;
import com.valvatec.lock.presenter.MediaPresenter;
import com.valvatec.lock.views.views.AnimationImageView;
import com.valvatec.lock.views.views.CListViewScroller;
import com.valvatec.security.applock.lite.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PictureAdapter extends BaseAdapter {



    ArrayList files;
    MediaPresenter presenter;
    /**
     * Size of the list given to setFiles; later changes to that list are not counted until
     * setFiles runs again.
     */
    int count =0;
    private boolean showCheckbox = true;
    private boolean selectionMode = false;
    private String keyword;
    private Map selections;
    private boolean checkedMode;
    /**
     * Appended to on every getView call, so a recycled view is added again each time it is
     * returned.
     */
    private ArrayList views = new ArrayList();
    LayoutInflater inflater;
    /**
     * Maps each requested position to the view returned for it; because views are recycled, one
     * view can sit under several positions.
     */
    private HashMap viewCache = new HashMap();
    private Context context;
    private boolean showVideo;
    private CListViewScroller scroller;

    public PictureAdapter(Context context, MediaPresenter mediaPresenter,CListViewScroller scroller) {
        this.context = context;
        this.scroller = scroller;
        inflater = LayoutInflater.from(context);
        presenter = mediaPresenter;
    }


    public void setFiles(ArrayList files, String keyword, boolean showVideo) {
        this.showVideo = showVideo;
        this.keyword = keyword;
        this.files= files;
        count = files.size();
        notifyDataSetChanged();
    }


    /**
     * When checkedMode is true, unselected items show the photo_checkbox_touming colour; when
     * false, they show the unselected drawable. This is the reverse sense of showUnchecked in the
     * folder adapters.
     */
    public void setSelections(HashMap selections, boolean checkedMode){
        this.checkedMode = checkedMode;
        this.selections=selections;
        notifyDataSetChanged();
    }

    public void setFilter(boolean showCheckbox,String keyword) {
        this.showCheckbox = showCheckbox;
        this.keyword = keyword;
        notifyDataSetChanged();
    }
    
    public int getCount() {
        return count;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public HashMap getViewCache(){
        return viewCache;
    }

    public ArrayList getViews(){
        return views;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {

        PictureViewHolder pictureViewHolder;
        // Inflation and lookups run only for a new view; recycled views bring their holder in the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.applock_picture_priview_item, parent, false);
            pictureViewHolder = new PictureViewHolder();
            pictureViewHolder.image = (AnimationImageView) convertView.findViewById(R.id.picture_view);
            pictureViewHolder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
            pictureViewHolder.videoIcon = (ImageView) convertView.findViewById(R.id.pivideoplay);
            convertView.setTag(pictureViewHolder);
            AutoUtils.a(convertView);
        } else {
            pictureViewHolder = (PictureViewHolder) convertView.getTag();
        }
        // The thumbnail and video marker are set only when the list is non-empty; otherwise the
        // view keeps whatever it last showed.
        if (!(files.size() ==0) && files != null ){
            File file = (File) files.get(position);
            // The last argument is true only when the scroller reports no scrolling.
            presenter.loadFileThumb(file, pictureViewHolder.image,!scroller.isScrolling());
            if (showVideo) {
                pictureViewHolder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                pictureViewHolder.videoIcon.setVisibility(View.GONE);
            }
        }
        // When selections is null, neither the checkbox image nor the brightness filter is
        // changed.
        if (selections != null) {
            // Keys are compared as strings, so the map must hold entries like "3".
            if (selections.containsKey(String.valueOf(position))) {
                pictureViewHolder.checkBox.setImageResource(R.drawable.photo_cehckbox_selecled);
                setBrightness(pictureViewHolder.image, -80);
            } else {
                if (checkedMode){
                    pictureViewHolder.checkBox.setImageResource(R.color.photo_checkbox_touming);
                }else {
                    pictureViewHolder.checkBox.setImageResource(R.drawable.photo_checkbox_unselecled);
                }
                setBrightness(pictureViewHolder.image, 0);
            }
        }
        // Autoboxing stores the position as an Integer key here, while selections uses String
        // keys.
        viewCache.put(position, convertView);
        views.add(convertView);
        return convertView;
    }

    /**
     * Offsets red, green and blue by the same amount with alpha untouched; -80 darkens a selected
     * thumbnail and 0 restores it.
     */
    private void setBrightness(ImageView imageView, int brightness) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.set(new float[]{1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0});
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        imageView.setColorFilter(filter);
    }
}
