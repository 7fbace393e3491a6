package com.belrozo.videobox;

/**
 * The SDK's built-in meeting screen, opened when a join or start reaches the engine.
 */
public class ConfActivityNormal extends ConfActivity {
}
