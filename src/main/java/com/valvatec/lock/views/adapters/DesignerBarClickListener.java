/*
 * Handles a tap on the designer bar of one theme card. It picks a design-pack key from the
 * designer name at the card's position and stores it in preferences. It then opens
 * DesignerActivity with that name and logs two tracking events. The adapter and position are fixed
 * when the listener is built, so the adapter's lists are read at tap time.
 */
package com.valvatec.lock.views.adapters;

import android.content.Intent;
import android.view.View;

import com.valvatec.common.TrackerApi;
import com.valvatec.data.Preference;
import com.valvatec.lock.views.activities.DesignerActivity;

class DesignerBarClickListener implements View.OnClickListener {
    final int position;
    final themeAdapter adapter;

    DesignerBarClickListener(themeAdapter adapter, int position)
    {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        String designerName = (String)adapter.designerNames.get(position);
        // Only two names are matched; every other name, including any not expected here, falls
        // through to the third pack.
        if (designerName.equals("Nora"))
        {
            Preference.getPrefs().edit().putString("design_type_", "design_pack_one").apply();
        } else
        if (designerName.equals("Felix"))
        {
            Preference.getPrefs().edit().putString("design_type_", "design_pack_two").apply();
        } else
        {
            Preference.getPrefs().edit().putString("design_type_", "design_pack_three").apply();
        }
        Intent intent = new Intent(view.getContext(), DesignerActivity.class);
        intent.putExtra("derignername", designerName);
        // A context that is not an Activity needs this flag to start an activity, and
        // adapter.context is whatever the adapter was built with.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
        // The two events share a category; the second adds the position to its label, so a tap at
        // position 2 yields a label ending in " 2".
        TrackerApi.getInstance().sendEvent("\u5E95\u90E8\u8BBE\u8BA1\u5E08\u70B9\u51FB", designerName, (String)adapter.themePackages.get(position), 1L);
        TrackerApi.getInstance().sendEvent("\u5E95\u90E8\u8BBE\u8BA1\u5E08\u70B9\u51FB", (new StringBuilder()).append("\u5E95\u90E8\u8BBE\u8BA1\u5E08\u70B9\u51FB\u4F4D\u7F6E ").append(position).toString(), (String)adapter.themePackages.get(position), 1L);
    }
}
