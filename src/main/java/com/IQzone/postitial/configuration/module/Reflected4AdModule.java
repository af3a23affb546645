package com.IQzone.postitial.configuration.module;

/**
 * The ad module that the module loader builds by reflection; DeviceInfo.logHardlink names it so
 * that it is kept in the build. Its constructor and its AdModule side come with the ads.
 */
public final class Reflected4AdModule {
}
