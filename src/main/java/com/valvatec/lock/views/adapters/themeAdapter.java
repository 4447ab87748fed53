/*
 * Feeds theme cards to an AdapterView from parallel lists supplied by the caller and indexed by
 * the same position. getView inflates a card or reuses a recycled one and fills it with the image,
 * icon and name at that position. It then attaches fresh click listeners that read the adapter's
 * lists again when tapped. The constructor keeps the lists it is given rather than building its
 * own.
 */
package com.valvatec.lock.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatec.security.applock.lite.R;

import java.util.ArrayList;

import me.xiaopan.sketch.SketchImageView;

public class themeAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;// 上下文环境
    //下面是数据来源
    ArrayList themeImages;
    ArrayList designerIcons;
    ArrayList designerInfos;
    ArrayList themePackages;
    ArrayList designerNames;


    public themeAdapter(Context context, ArrayList themeImages, ArrayList designerIcons, ArrayList designerInfos, ArrayList themePackages, ArrayList designerNames) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.themeImages = themeImages;
        this.designerIcons = designerIcons;
        this.designerInfos = designerInfos;
        this.themePackages = themePackages;
        this.designerNames = designerNames;
    }

    @Override
    public int getCount() {
        // Only themeImages sets the row count. designerIcons and designerNames, and themePackages
        // in the listeners, are indexed at the same positions, so each needs at least this many
        // entries.
        return themeImages.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item object, so this returns null, and the id is simply the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ThemeViewHolder viewholder = null;
        // A new row inflates the layout and stores its holder as the view's tag; a recycled row
        // gets its holder back from that tag.
        if (convertView == null) {
            viewholder = new ThemeViewHolder(this);
            convertView = inflater.inflate(R.layout.prev_theme_item, parent, false);
            viewholder.bgImage = (SketchImageView) convertView.findViewById(R.id.theme_item_bg);
            viewholder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.bootomdesiger);
            viewholder.designerIcon = (SketchImageView) convertView.findViewById(R.id.designer_icon);
            viewholder.designerName = (TextView) convertView.findViewById(R.id.designer_name);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ThemeViewHolder) convertView.getTag();
        }
        //SketchImageView大图
        viewholder.bgImage.displayImage((String) themeImages.get(position));
        viewholder.designerIcon.displayImage((String) designerIcons.get(position));
        viewholder.designerName.setText((CharSequence) designerNames.get(position));
        // New listeners are set on every bind and replace the ones from the row's earlier
        // position, so a recycled view never acts for its old position.
        viewholder.bgImage.setOnClickListener(new ThemePreviewClickListener(this, position));
        viewholder.bottomLayout.setOnClickListener(new DesignerBarClickListener(this, position));


        return convertView;
    }

}
