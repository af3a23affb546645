package com.IQzone.postitial.configuration.module;

import android.content.Context;

import java.util.concurrent.Executor;

import unnamed.AdControllerImpl;
import unnamed.AdException;
import unnamed.AdModule;
import unnamed.ValueProvider;

/**
 * The module of the SDK's ad source, which ModuleLoader builds by reflection; DeviceInfo.logHardlink
 * names it so that it is kept in the build. Its controller is the source's entry.
 */
public final class Reflected4AdModule implements AdModule {
    private final AdControllerImpl controller;

    /**
     * The controller is whatever entry.load() returns. Anything other than an AdControllerImpl
     * throws ClassCastException here.
     */
    public Reflected4AdModule(final Context context, final ValueProvider entry, final Executor executor, final Object value, final Object config) throws AdException {
        this.controller = (AdControllerImpl) entry.load();
    }

    @Override
    public AdControllerImpl getAdController() {
        return controller;
    }
}
