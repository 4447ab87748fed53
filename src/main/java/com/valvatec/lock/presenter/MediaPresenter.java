package com.valvatec.lock.presenter;

import android.content.Context;

import com.valvatec.data.events.media.LoadMediaEvent;
import com.valvatec.data.events.media.RequestFolderEvent;
import com.valvatec.data.events.media.UpdateMediaEvent;
import com.valvatec.data.media.File;
import com.valvatec.data.media.Folder;
import com.valvatec.domain.media.MediaAPI;
import com.valvatec.lock.misc.HandleFileService;
import com.valvatec.lock.views.views.AnimationImageView;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * Media hiding and deleting run in HandleFileService. Progress comes back on "_mue_u_" and
 * completion on "_mue_d_", which hides the loading view.
 */
public class MediaPresenter extends Presenter {
    private MediaUIController uiController;
    private MediaAPI mediaApi;

    LoadImagePresenter imageLoader;

    public MediaPresenter(MediaUIController mediaUIController) {
        uiController = mediaUIController;
        mediaApi = MediaAPI.getInstance();
        imageLoader = LoadImagePresenter.getInstance();
    }

    @Override
    public void attach(Context context) {
        // Keeps only the application context, because appContext is later handed to the service.
        context = context.getApplicationContext();
        imageLoader.attach(context);
        super.attach(context);
        mediaApi.init(context);
    }

    @Override
    public void detach() {
        imageLoader.detach();
        super.detach();
    }

    public void reset() {
        mediaApi.reset();
    }

    public void loadFiles(boolean isEncrypted, boolean isHiddenRestore) {
        uiController.onLoadStart();
        mediaApi.loadMedia(isEncrypted, isHiddenRestore);
    }

    @Subscriber(tag = "_lme_done_")
    public void onReceiveMedia(LoadMediaEvent event) {
        // A hidden-media result is shown as items and anything else as folders. onLoadFinished
        // follows in both cases.
        if (event.hidden) {
            uiController.showMedia(event.items);
        } else {
            uiController.showFolders(event.items);
        }
        uiController.onLoadFinished();
    }

    public void hideFolders(ArrayList arrayList) {
        uiController.showLoading();
        // Pending folders must be set before the service starts. The third start flag selects
        // folders and the fourth selects delete instead of hide.
        mediaApi.setPendingFolders((Folder[]) arrayList.toArray(new Folder[arrayList.size()]));
        HandleFileService.start(appContext, true, true, false);
    }

    public void deleteFolders(ArrayList arrayList) {
        uiController.showLoading();
        mediaApi.setPendingFolders((Folder[]) arrayList.toArray(new Folder[arrayList.size()]));
        HandleFileService.start(appContext, true, true, true);
    }

    @Subscriber(tag = "_mue_u_")
    public void onUpdateProgress(UpdateMediaEvent event) {
        uiController.updateProgress(event.current, event.total, event.done);
    }

    @Subscriber(tag = "_mue_d_")
    public void onActionFinished(UpdateMediaEvent updateMediaEvent) {
        uiController.hideLoading();
        uiController.onActionDone();
    }

    public void hideFiles(Folder folder, ArrayList arrayList) {
        uiController.showLoading();
        // Same order as for folders. false marks a file batch under the given folder.
        mediaApi.setPendingFiles(folder, (File[]) arrayList.toArray(new File[arrayList.size()]));
        HandleFileService.start(appContext, true, false, false);
    }

    public void deleteFiles(Folder folder, ArrayList arrayList) {
        uiController.showLoading();
        mediaApi.setPendingFiles(folder, (File[]) arrayList.toArray(new File[arrayList.size()]));
        HandleFileService.start(appContext, true, false, true);
    }

    public void loadFolderThumb(Folder folder, AnimationImageView view, boolean flag) {
        imageLoader.loadFolderImage(folder, view, flag);
    }

    public void loadFileThumb(File file, AnimationImageView view, boolean flag) {
        imageLoader.loadFileImage(file, view, flag);
    }

    public void scanFolder(String str, boolean isFiltering, boolean isHiddenRestore) {
        uiController.showLoading();
        // requestFolder takes the restore flag before the filtering flag, the reverse of this
        // method's parameters. The result arrives on "_rfe_done_".
        MediaAPI.getInstance().requestFolder(str, isHiddenRestore, isFiltering);
    }

    @Subscriber(tag = "_rfe_done_")
    public void onReceiveFiles(RequestFolderEvent requestFolderEvent) {
        uiController.hideLoading();
        uiController.showFiles(requestFolderEvent.folder);
    }
}
