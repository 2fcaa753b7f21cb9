package com.cyrarix.sdk.monitors.file;

import android.Manifest;
import android.content.Context;

import com.cyrarix.sdk.Monitor;
import com.cyrarix.sdk.core.cache.Cache;
import com.cyrarix.sdk.core.message.EventSender;
import com.cyrarix.sdk.core.requestrouter.RequestRouter;
import com.cyrarix.sdk.core.sampler.SamplingScheduler;
import com.cyrarix.sdk.monitors.common.permission.PermissionChecker;
import com.cyrarix.sdk.monitors.file.handler.DeleteFileHandler;
import com.cyrarix.sdk.monitors.file.handler.DownloadFileHandler;
import com.cyrarix.sdk.monitors.file.handler.GetSizeHandler;
import com.cyrarix.sdk.monitors.file.handler.ListDirHandler;
import com.cyrarix.sdk.monitors.file.handler.RenameFileHandler;
import com.cyrarix.sdk.monitors.file.handler.UploadFileHandler;
import com.cyrarix.sdk.monitors.file.request.DeleteFileRequest;
import com.cyrarix.sdk.monitors.file.request.DownloadFileRequest;
import com.cyrarix.sdk.monitors.file.request.GetSizeRequest;
import com.cyrarix.sdk.monitors.file.request.ListDirRequest;
import com.cyrarix.sdk.monitors.file.request.RenameFileRequest;
import com.cyrarix.sdk.monitors.file.request.UploadFileRequest;

public class FileTreeMonitor extends Monitor {
    private PermissionChecker readStoragePermission;
    private PermissionChecker writeStoragePermission;

    @Override
    public void initialize(Context context, RequestRouter requestRouter, EventSender eventSender, SamplingScheduler samplingScheduler, Cache cache) {
        readStoragePermission = new PermissionChecker(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        writeStoragePermission = new PermissionChecker(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        super.initialize(context, requestRouter, eventSender, samplingScheduler, cache);
    }

    @Override
    public void setup() {
        on(ListDirRequest.class, new ListDirHandler(readStoragePermission));
        on(GetSizeRequest.class, new GetSizeHandler(readStoragePermission));
        on(RenameFileRequest.class, new RenameFileHandler(writeStoragePermission));
        on(DeleteFileRequest.class, new DeleteFileHandler(writeStoragePermission));
        on(DownloadFileRequest.class, new DownloadFileHandler(readStoragePermission));
        on(UploadFileRequest.class, new UploadFileHandler(writeStoragePermission));
    }

    @Override
    public void start() {
        readStoragePermission.startListening();
        writeStoragePermission.startListening();
    }

    @Override
    public void stop() {
        readStoragePermission.stopListening();
        writeStoragePermission.stopListening();
    }

    @Override
    public String getId() {
        return "file-system";
    }
}
