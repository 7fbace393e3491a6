package com.belrozo.nydus.camera;

/**
 * Stand-in for the native video engine's camera capture base, which an app extends to feed the
 * meeting from its own camera; the SDK only hands it on to the engine.
 */
public abstract class AbsCameraCapture {
}
