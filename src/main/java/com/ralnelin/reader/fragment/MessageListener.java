/*
 * Declares callbacks for string-list data, Handler messages and broadcast intents; BaseFragment
 * gives all three empty defaults.
 */
package com.ralnelin.reader.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import java.util.ArrayList;

/**
 * 处理广播Receiver逻辑和Handler逻辑
 * 
 */
public interface MessageListener {
    void onDataReceived(ArrayList<String> data);

    void handleMessage(Message msg);

    void onReceive(Context context, Intent intent);
}
