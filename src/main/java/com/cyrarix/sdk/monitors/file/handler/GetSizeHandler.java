package com.cyrarix.sdk.monitors.file.handler;

import com.cyrarix.sdk.monitors.common.permission.PermissionChecker;
import com.cyrarix.sdk.monitors.common.permission.PermissionRequestHandler;
import com.cyrarix.sdk.monitors.file.FileSizeCalculator;
import com.cyrarix.sdk.monitors.file.request.GetSizeRequest;
import com.cyrarix.sdk.monitors.file.response.GetSizeResponse;

import java.io.File;

public class GetSizeHandler extends PermissionRequestHandler<GetSizeRequest, GetSizeResponse> {
    private final FileSizeCalculator sizeCalculator;

    public GetSizeHandler(PermissionChecker permissionChecker) {
        super(permissionChecker);
        this.sizeCalculator = new FileSizeCalculator();
    }

    @Override
    public GetSizeResponse process(GetSizeRequest getSizeRequest) throws FileSizeCalculator.FileNotExistException {
        long size = sizeCalculator.calculateSize(new File(getSizeRequest.path));
        return new GetSizeResponse(size);
    }
}
