/*
 * Runs the image cache clear as a coroutine block: invoke does the whole job synchronously and
 * returns Unit as its result.
 */
package com.netease.android.zennorio.utils;

import com.netease.android.cloudgame.utils.ClearImageCacheKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * StorageUtil's cache clearing coroutine body: deletes the cached images (clearImageCache) in the
 * scope it is launched in. It never suspends, so it finishes in one step.
 */
public final class StorageUtil$clearCache$1 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    /**
     * The completion is not kept; invoke receives its continuation directly.
     */
    public StorageUtil$clearCache$1(Continuation<?> completion) {
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        ClearImageCacheKt.clearImageCache();
        return Unit.INSTANCE;
    }
}
