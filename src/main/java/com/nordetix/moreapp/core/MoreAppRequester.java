/*
 * Holds one process-wide cached thread pool behind an eagerly built singleton. execute hands each
 * task to that pool, which reuses idle threads and creates new ones when none is free.
 */
package com.nordetix.moreapp.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on background threads.
 */
public class MoreAppRequester {

    private static final MoreAppRequester instance = new MoreAppRequester();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static MoreAppRequester getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
