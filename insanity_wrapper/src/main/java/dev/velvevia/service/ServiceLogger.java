package dev.velvevia.service;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

/**
 * Shared logger for VelveVia services.
 */
public final class ServiceLogger {

    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Holder only; the private constructor prevents instances.
     */
    private ServiceLogger() {}
}
