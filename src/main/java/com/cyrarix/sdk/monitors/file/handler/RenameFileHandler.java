package com.cyrarix.sdk.monitors.file.handler;

import com.cyrarix.sdk.monitors.common.permission.PermissionChecker;
import com.cyrarix.sdk.monitors.common.permission.PermissionRequestHandler;
import com.cyrarix.sdk.monitors.file.request.RenameFileRequest;
import com.cyrarix.sdk.monitors.file.response.RenameFileResponse;

import java.io.File;

public class RenameFileHandler extends PermissionRequestHandler<RenameFileRequest, RenameFileResponse> {
    public RenameFileHandler(PermissionChecker permissionChecker) {
        super(permissionChecker);
    }

    @Override
    public RenameFileResponse process(RenameFileRequest renameFileRequest) {
        File file = new File(renameFileRequest.path);
        if (!file.exists()) {
            throw new IllegalArgumentException("File does not exist");
        }

        File newFile = new File(file.getParent(), renameFileRequest.name);
        boolean result = file.renameTo(newFile);
        return new RenameFileResponse(result);
    }
}
