/*
 * Stand-in for the Album 2.0.x gallery picker (com.yanzhenjie.album, not served in a usable
 * form): one picked file.
 */
package com.yanzhenjie.album;

public class AlbumFile {
    private final String path;

    public AlbumFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
