/*
 * Connects FakeSelectorActivity's five view fields to views looked up by id in a source, and
 * routes item clicks on the cover grid and the icon grid to the activity's handlers. bind has to
 * run before the activity reads any of those fields, because they stay null until it does; unbind
 * clears them again.
 */
package com.valvatec.lock.views.activities;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class FakeSelectorActivity$$ViewBinder implements ButterKnife.ViewBinder<FakeSelectorActivity> {
    @Override
    public void bind(ButterKnife.Finder finder, final FakeSelectorActivity target, Object source) {
        View view;
        // Each lookup passes a description naming the field, so a missing required view can be
        // reported by field name; castView then casts the found view to the field's declared type.
        target.layout = finder.castView(finder.findRequiredView(source, R.id.fake_selector_layout, "field 'layout'"), R.id.fake_selector_layout, "field 'layout'");
        target.originLayout = finder.findRequiredView(source, R.id.fake_selector_origin_layout, "field 'originLayout'");
        // One lookup serves both the field and the click binding, which is why its description
        // names the field and the method together.
        view = finder.findRequiredView(source, R.id.fake_cover_list, "field 'fakeCoverList' and method 'activeFakeCover'");
        target.fakeCoverList = finder.castView(view, R.id.fake_cover_list, "field 'fakeCoverList'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.activeFakeCover(position);
            }
        });
        view = finder.findRequiredView(source, R.id.fake_icon_list, "field 'fakeIconList' and method 'switchFakeIcon'");
        target.fakeIconList = finder.castView(view, R.id.fake_icon_list, "field 'fakeIconList'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.switchFakeIcon(position);
            }
        });
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    }

    @Override
    public void unbind(FakeSelectorActivity target) {
        // Only the five field references are cleared; the grid listeners set in bind stay attached
        // to their views.
        target.layout = null;
        target.originLayout = null;
        target.fakeCoverList = null;
        target.fakeIconList = null;
        target.toolbar = null;
    }
}
