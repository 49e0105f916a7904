package com.briravio.application.paysdesnestes.pages;

/**
 * Video entry read from a media cell: file name, autoplay flag, start time in ms, legend and size.
 */
public class VideoInfo {

    public String playerId;
    public boolean autoplay;
    public int startTime;
    public String legend;
    public int width;
    public int height;

    /**
     * All fields stay public and mutable. Width and height are stored as given, with no check for
     * zero or negative values.
     */
    public VideoInfo(String name, boolean autoplay, int startTime, String legend, int width,
            int height) {
        playerId = name;
        this.autoplay = autoplay;
        this.startTime = startTime;
        this.legend = legend;
        this.width = width;
        this.height = height;
    }
}
