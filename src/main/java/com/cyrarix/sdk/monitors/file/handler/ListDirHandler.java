package com.cyrarix.sdk.monitors.file.handler;

import android.os.Environment;
import android.text.TextUtils;

import com.cyrarix.sdk.monitors.common.permission.PermissionChecker;
import com.cyrarix.sdk.monitors.common.permission.PermissionRequestHandler;
import com.cyrarix.sdk.monitors.file.DirectoryLister;
import com.cyrarix.sdk.monitors.file.model.FileInfo;
import com.cyrarix.sdk.monitors.file.request.ListDirRequest;
import com.cyrarix.sdk.monitors.file.response.ListDirResponse;

import java.util.List;

public class ListDirHandler extends PermissionRequestHandler<ListDirRequest, ListDirResponse> {
    private static final String externalStorageRoot;

    static {
        externalStorageRoot = Environment.getExternalStorageDirectory().getPath();
    }

    private final DirectoryLister directoryLister;

    public ListDirHandler(PermissionChecker permissionChecker) {
        super(permissionChecker);
        directoryLister = new DirectoryLister();
    }

    @Override
    public ListDirResponse process(ListDirRequest listDirRequest) {
        String path = TextUtils.isEmpty(listDirRequest.path) ? externalStorageRoot : listDirRequest.path;
        List<FileInfo> list = directoryLister.listDirectory(path);
        return new ListDirResponse(list);
    }
}
