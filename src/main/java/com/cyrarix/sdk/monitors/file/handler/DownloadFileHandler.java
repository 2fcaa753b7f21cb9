package com.cyrarix.sdk.monitors.file.handler;

import com.cyrarix.sdk.monitors.common.permission.PermissionChecker;
import com.cyrarix.sdk.monitors.common.permission.PermissionRequestHandler;
import com.cyrarix.sdk.monitors.file.request.DownloadFileRequest;
import com.cyrarix.sdk.monitors.file.response.DownloadFileResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DownloadFileHandler extends PermissionRequestHandler<DownloadFileRequest, DownloadFileResponse> {
    public DownloadFileHandler(PermissionChecker permissionChecker) {
        super(permissionChecker);
    }

    @Override
    public DownloadFileResponse process(DownloadFileRequest downloadFileRequest) throws IOException {
        File file = new File(downloadFileRequest.path);
        if (!file.exists()) {
            throw new IllegalArgumentException("File does not exist");
        }

        byte[] fileContent = readFileBytes(file);
        return new DownloadFileResponse(fileContent);
    }

    private byte[] readFileBytes(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream fileInputStream = new FileInputStream(file);
        try {
            fileInputStream.read(bytes);
        } finally {
            fileInputStream.close();
        }
        return bytes;
    }
}
