package com.briravio.portal.core;

import com.briravio.android.SocketBridge;
import com.briravio.android.SoundPlayer;

/**
 * Routes commands by prefix to the SocketBridge or SoundPlayer; constructing one makes it the
 * AbstractHandler instance.
 */
public class NativeCommandHandler extends AbstractHandler
{

    /** The associated SocketBridge */
    private SocketBridge android;
    
    /** create a NativeCommandhandler
    *  @param a The associated SocketBridge
    */
    public NativeCommandHandler(SocketBridge a)
    {
        android = a;
    }

    /**
    * Handle an action request from client
    */
    public boolean handleRequest(String uar)
    {
        android.postAction(uar);
        return true;
    }
    
    public boolean dispatchCommand(String command)
    {
        // Prefixes are tested in order, and unknown commands are ignored yet still reported as
        // accepted with true.
        if (command.startsWith("UMAP"))
        {
            handleMapUpdate(command);
        }
        else if (command.startsWith("UAR"))
        {
            handleRequest(command);
        }
        else if (command.startsWith("PLAY_SOUND"))
        {
            // Everything after the prefix is passed as is, so "PLAY_SOUNDbeep" plays "beep"; no
            // separator is stripped.
            String stringArg = command.substring("PLAY_SOUND".length());
            SoundPlayer.playSound(stringArg);        
        }
        // Always true, so a ReadyNotifier using this sink never reschedules.
        return true;
    }
    
    public boolean dispatchRaw(String rawRequest)
    {
        //receive raw Urls to load into client
        android.loadPage(rawRequest, null, true);
        return true;
    }
    
    /**
    * Handle an UMAP request from client.
    */
    public boolean handleMapUpdate(String params)
    {
        android.postUrl(params);
        return true;
    }
}
