/*
 * Callback that hands a batch subscription order to whoever asked for it.
 */
package com.ralnelin.reader.callback;

import com.ralnelin.reader.been.BatchOrder;

/**
 * 批量订阅回调
 */
public interface BatchOrderListener {
    void onBatchOrder(BatchOrder batchOrder);
}
