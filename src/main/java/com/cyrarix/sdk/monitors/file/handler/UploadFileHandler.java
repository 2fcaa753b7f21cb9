package com.cyrarix.sdk.monitors.file.handler;

import com.cyrarix.sdk.monitors.common.permission.PermissionChecker;
import com.cyrarix.sdk.monitors.common.permission.PermissionRequestHandler;
import com.cyrarix.sdk.monitors.file.request.UploadFileRequest;
import com.cyrarix.sdk.monitors.file.response.UploadFileResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UploadFileHandler extends PermissionRequestHandler<UploadFileRequest, UploadFileResponse> {
    public UploadFileHandler(PermissionChecker permissionChecker) {
        super(permissionChecker);
    }

    @Override
    public UploadFileResponse process(UploadFileRequest uploadFileRequest) throws IOException {
        File file = new File(uploadFileRequest.path);
        if (file.exists()) {
            throw new IllegalArgumentException("File already exists");
        }

        file.createNewFile();
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        fileOutputStream.write(uploadFileRequest.content);
        fileOutputStream.close();

        return new UploadFileResponse(true);
    }
}
