/*
 * Fills the seven view fields of a NormalAlbumActivity from its layout and clears them again. The
 * Object-typed bind and unbind cast the target and pass it to the typed overloads, so a target of
 * another class fails with a ClassCastException.
 */
package com.valvatec.lock.views.activities;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class NormalAlbumActivity$$ViewBinder
    implements ButterKnife.ViewBinder
{

    public NormalAlbumActivity$$ViewBinder()
    {
    }

    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source)
    {
        // target is the activity whose fields get set. source is where the views are searched.
        bind(finder, (NormalAlbumActivity)target, source);
    }

    /**
     * Each field is looked up by its resource id under source. findRequiredView fails when that id
     * is absent, and the quoted field name goes into the error, so a layout without, say,
     * R.id.empty_lin cannot bind at all. castView then casts the view to the field's declared
     * type.
     */
    public void bind(ButterKnife.Finder finder, NormalAlbumActivity target, Object source)
    {
        target.photoGridView = finder.castView(finder.findRequiredView(source, R.id.photo_gridview, "field 'photoGridView'"), R.id.photo_gridview, "field 'photoGridView'");
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar_editphoto, "field 'toolbar'"), R.id.toolbar_editphoto, "field 'toolbar'");
        target.toolbarHide = finder.castView(finder.findRequiredView(source, R.id.toolbar_bootom, "field 'toolbarHide'"), R.id.toolbar_bootom, "field 'toolbarHide'");
        target.buttonSelectall = finder.castView(finder.findRequiredView(source, R.id.select_all, "field 'buttonSelectall'"), R.id.select_all, "field 'buttonSelectall'");
        target.hideAction = finder.castView(finder.findRequiredView(source, R.id.action, "field 'hideAction'"), R.id.action, "field 'hideAction'");
        target.noFolders = finder.castView(finder.findRequiredView(source, R.id.no_foldername_information, "field 'noFolders'"), R.id.no_foldername_information, "field 'noFolders'");
        target.emptyLin = finder.castView(finder.findRequiredView(source, R.id.empty_lin, "field 'emptyLin'"), R.id.empty_lin, "field 'emptyLin'");
    }

    @Override
    public void unbind(Object target)
    {
        unbind((NormalAlbumActivity)target);
    }

    /**
     * Nulls every bound field so the activity stops holding its views after unbinding.
     */
    public void unbind(NormalAlbumActivity target)
    {
        target.photoGridView = null;
        target.toolbar = null;
        target.toolbarHide = null;
        target.buttonSelectall = null;
        target.hideAction = null;
        target.noFolders = null;
        target.emptyLin = null;
    }
}
