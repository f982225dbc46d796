/*
 * Callbacks that BaseActivity implements. handleMessage receives what WeakHandler delivers, and
 * onReceive and onStringList stay empty unless a subclass overrides them.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import java.util.ArrayList;

/**
 * The interface define the operation of message handler.
 */
public interface ActivityCallbacks {

    void onReceive(Context context, Intent intent);

    /**
     * Handles a message delivered to the activity's handler.
     *
     * @param msg the message object
     */
    void handleMessage(Message msg);

    void onStringList(ArrayList<String> source);

}
