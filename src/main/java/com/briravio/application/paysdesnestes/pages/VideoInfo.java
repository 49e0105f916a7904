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

    public VideoInfo(String name, boolean flag, int i, String s, int w,
            int h) {
        playerId = name;
        autoplay = flag;
        startTime = i;
        legend = s;
        width = w;
        height = h;
    }
}
