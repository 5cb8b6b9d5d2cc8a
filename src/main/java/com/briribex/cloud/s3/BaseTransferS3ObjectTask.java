/*
 * Pairs a transfer callable with the project file name it moves, which the models also use as that
 * task's key in their task list.
 */
package com.briribex.cloud.s3;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The transfer of one object of a project between the device and S3, run on the models' thread
 * pool. Its result is 0 on success, else an error code of the model; a cancelled task stops
 * before its transfer (or between its reads).
 */
abstract class BaseTransferS3ObjectTask extends FutureTask<Integer> {
    protected final String teamworkKey;

    protected BaseTransferS3ObjectTask(String teamworkKey, Callable<Integer> transfer) {
        // Both models create it as an empty anonymous subclass, since the class is abstract.
        super(transfer);
        this.teamworkKey = teamworkKey;
    }
}
