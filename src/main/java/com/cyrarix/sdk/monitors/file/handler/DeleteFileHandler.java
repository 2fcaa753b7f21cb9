package com.cyrarix.sdk.monitors.file.handler;

import com.cyrarix.sdk.monitors.common.permission.PermissionChecker;
import com.cyrarix.sdk.monitors.common.permission.PermissionRequestHandler;
import com.cyrarix.sdk.monitors.file.request.DeleteFileRequest;
import com.cyrarix.sdk.monitors.file.response.DeleteFileResponse;

import java.io.File;

public class DeleteFileHandler extends PermissionRequestHandler<DeleteFileRequest, DeleteFileResponse> {

    public DeleteFileHandler(PermissionChecker permissionChecker) {
        super(permissionChecker);
    }

    @Override
    public DeleteFileResponse process(DeleteFileRequest deleteFileRequest) {
        File file = new File(deleteFileRequest.path);
        if (!file.exists()) {
            throw new IllegalArgumentException("File does not exist");
        }

        boolean success = file.delete();
        return new DeleteFileResponse(success);
    }
}
