package org.andengine.engine.options.resolutionpolicy;

/** Stand-in for AndEngine GLES2's resolution policy type; with no surface to size, it has no members. */
public interface IResolutionPolicy {
}
