package com.belrozo.videobox.conference.model.data;

/**
 * The host's phone binding, as the engine reports it.
 */
public class BindTelResult {
}
