package com.briravio.android;

/**
 * Callback that receives one string payload per deliver call.
 */
public interface MessageSink
{

    void deliver(final String data);

}
