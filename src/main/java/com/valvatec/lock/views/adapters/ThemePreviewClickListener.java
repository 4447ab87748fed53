/*
 * Handles a tap on a theme's preview image. It opens the theme package at that position through
 * Utils.openPackage, then sends three tracking events about the click. The package name is read
 * from the adapter's themePackages list when the tap happens, not when the row is bound.
 */
package com.valvatec.lock.views.adapters;

import android.view.View;

import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;

class ThemePreviewClickListener implements View.OnClickListener {
    final int position;
    final themeAdapter adapter;

	ThemePreviewClickListener(themeAdapter adapter, int position)
    {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        Utils.openPackage(view.getContext(), (String)adapter.themePackages.get(position));
        // The first event labels the click by list position and carries the package as its value;
        // the other two put the package into the label, send an empty value, and differ in
        // category.
        TrackerApi.getInstance().sendEvent("\u4E3B\u9898\u5546\u5E97\u754C\u9762\u70B9\u51FB\u4E3B\u9898", (new StringBuilder()).append(" \u4E3B\u9898\u5217\u8868position ").append(position).toString(), (String)adapter.themePackages.get(position), 1L);
        TrackerApi.getInstance().sendEvent("\u4E3B\u9898\u5546\u5E97\u754C\u9762\u70B9\u51FB\u4E3B\u9898", (new StringBuilder()).append("\u4E3B\u9898\u5305\u70B9\u51FB ").append((String)adapter.themePackages.get(position)).toString(), "", 1L);
        TrackerApi.getInstance().sendEvent("\u4E3B\u9898\u70B9\u51FB\u603B\u6570", (new StringBuilder()).append("\u4E3B\u9898\u5305\u70B9\u51FB ").append((String)adapter.themePackages.get(position)).toString(), "", 1L);
    }
}
