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
 * Media hiding and restoring run in HandleFileService. Progress comes back on "_mue_u_" and
 * completion on "_mue_d_", which hides the loading view.
 */
public class MediaPresenter extends Presenter {
    private MediaUIController uiController;
    private MediaAPI mediaApi;

    LoadImagePresenter imageLoader;
    // Events reach every attached presenter; each one takes only the answers to its own requests.
    private boolean loading, scanning, working;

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

    public void loadFiles(boolean encrypted, boolean video) {
        uiController.onLoadStart();
        loading = true;
        mediaApi.loadMedia(encrypted, video);
    }

    @Subscriber(tag = "_lme_done_")
    public void onReceiveMedia(LoadMediaEvent event) {
        if (!loading) {
            return;
        }
        loading = false;
        // Video folders are shown through showMedia and photo folders through showFolders.
        // onLoadFinished follows in both cases.
        if (event.video) {
            uiController.showMedia(event.folders);
        } else {
            uiController.showFolders(event.folders);
        }
        uiController.onLoadFinished();
    }

    public void hideFolders(ArrayList folders) {
        uiController.showLoading();
        // Pending folders must be set before the service starts. The third start flag selects
        // folders and the fourth selects restore instead of hide.
        mediaApi.setPendingFolders((Folder[]) folders.toArray(new Folder[folders.size()]));
        working = true;
        HandleFileService.start(appContext, true, true, false);
    }

    public void restoreFolders(ArrayList folders) {
        uiController.showLoading();
        mediaApi.setPendingFolders((Folder[]) folders.toArray(new Folder[folders.size()]));
        working = true;
        HandleFileService.start(appContext, true, true, true);
    }

    @Subscriber(tag = "_mue_u_")
    public void onUpdateProgress(UpdateMediaEvent event) {
        if (!working) {
            return;
        }
        uiController.updateProgress(event.total, event.current, event.refreshing);
    }

    @Subscriber(tag = "_mue_d_")
    public void onActionFinished(UpdateMediaEvent event) {
        if (!working) {
            return;
        }
        working = false;
        uiController.hideLoading();
        uiController.onActionDone();
    }

    public void hideFiles(Folder folder, ArrayList files) {
        uiController.showLoading();
        // Same order as for folders. false marks a file batch under the given folder.
        mediaApi.setPendingFiles(folder, (File[]) files.toArray(new File[files.size()]));
        working = true;
        HandleFileService.start(appContext, true, false, false);
    }

    public void restoreFiles(Folder folder, ArrayList files) {
        uiController.showLoading();
        mediaApi.setPendingFiles(folder, (File[]) files.toArray(new File[files.size()]));
        working = true;
        HandleFileService.start(appContext, true, false, true);
    }

    public void loadFolderThumb(Folder folder, AnimationImageView view, boolean now) {
        imageLoader.loadFolderImage(folder, view, now);
    }

    public void loadFileThumb(File file, AnimationImageView view, boolean now) {
        imageLoader.loadFileImage(file, view, now);
    }

    public void scanFolder(String folderId, boolean encrypted, boolean video) {
        uiController.showLoading();
        // requestFolder takes the video flag before the encrypted flag, the reverse of this
        // method's parameters. The result arrives on "_rfe_done_".
        scanning = true;
        MediaAPI.getInstance().requestFolder(folderId, video, encrypted);
    }

    @Subscriber(tag = "_rfe_done_")
    public void onReceiveFiles(RequestFolderEvent event) {
        if (!scanning) {
            return;
        }
        scanning = false;
        uiController.hideLoading();
        uiController.showFiles(event.folder);
    }
}
