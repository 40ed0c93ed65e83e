// Stand-in for the TVBus P2P streaming engine, which can't be had here: it streams nothing,
// it only keeps the channel URL it was started on until it is stopped.
package com.tvbus.engine;

public class TVCore {

    private static TVCore instance;

    private String channel;

    public static synchronized TVCore getInstance() {
        if (instance == null) instance = new TVCore();
        return instance;
    }

    public void start(String url) {
        channel = url;
    }

    public void stop() {
        channel = null;
    }

    public String getChannel() {
        return channel;
    }
}
