package com.valvatec.lock.views.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

/**
 * Sets and clears the activity's bound view fields. ButterKnife.bind(this) in onCreate runs this.
 */
public class NormalAlbumActivity$$ViewBinder
    implements ButterKnife.ViewBinder
{

    public NormalAlbumActivity$$ViewBinder()
    {
    }

    @Override
    public void bind(ButterKnife.Finder finder, Object obj, Object obj1)
    {
        // obj is the target whose fields get set. obj1 is the source the views are searched in.
        bind(finder, (NormalAlbumActivity)obj, obj1);
    }

    public void bind(ButterKnife.Finder finder, NormalAlbumActivity normalalbumactivity, Object obj)
    {
        // findRequiredView fails with the given field description if the id is missing. castView
        // fails if the view has another type. Layout ids and types must therefore match the @Bind
        // declarations.
        normalalbumactivity.photoGridView = (GridView)finder.castView((View)finder.findRequiredView(obj, R.id.photo_gridview, "field 'photoGridView'"), R.id.photo_gridview, "field 'photoGridView'");
        normalalbumactivity.toolbar = (Toolbar)finder.castView((View)finder.findRequiredView(obj, R.id.toolbar_editphoto, "field 'toolbar'"), R.id.toolbar_editphoto, "field 'toolbar'");
        normalalbumactivity.toolbarHide = (Toolbar)finder.castView((View)finder.findRequiredView(obj, R.id.toolbar_bootom, "field 'toolbarHide'"), R.id.toolbar_bootom, "field 'toolbarHide'");
        normalalbumactivity.buttonSelectall = (ImageButton)finder.castView((View)finder.findRequiredView(obj, R.id.select_all, "field 'buttonSelectall'"), R.id.select_all, "field 'buttonSelectall'");
        normalalbumactivity.hideAction = (ImageButton)finder.castView((View)finder.findRequiredView(obj, R.id.action, "field 'hideAction'"), R.id.action, "field 'hideAction'");
        normalalbumactivity.noFolders = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.no_foldername_information, "field 'noFolders'"), R.id.no_foldername_information, "field 'noFolders'");
        normalalbumactivity.emptyLin = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, R.id.empty_lin, "field 'emptyLin'"), R.id.empty_lin, "field 'emptyLin'");
    }

    @Override
    public void unbind(Object obj)
    {
        unbind((NormalAlbumActivity)obj);
    }

    public void unbind(NormalAlbumActivity normalalbumactivity)
    {
        // Every bound field is null after this, so view access must not follow an unbind.
        normalalbumactivity.photoGridView = null;
        normalalbumactivity.toolbar = null;
        normalalbumactivity.toolbarHide = null;
        normalalbumactivity.buttonSelectall = null;
        normalalbumactivity.hideAction = null;
        normalalbumactivity.noFolders = null;
        normalalbumactivity.emptyLin = null;
    }
}
