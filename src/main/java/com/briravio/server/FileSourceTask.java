package com.briravio.server;

import java.io.File;

import javax.a.a.a_2;

/**
 * Hands out a fresh download task per acquire and releases it by closing its resources.
 */
final class FileSourceTask extends ServletHolder {

    private final File file;

    FileSourceTask(final File file) {
        this.file = file;
    }

    @Override
    public a_2 acquire() {
        return new FileDownloadTask(file);
    }

    @Override
    public void release(final a_2 e) {
        e.b();
    }
}
