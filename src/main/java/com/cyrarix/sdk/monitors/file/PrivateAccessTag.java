package com.cyrarix.sdk.monitors.file;

class PrivateAccessTag {
}
