/*
 * Four integer mode values, from MODE_NONE at 0 up to MODE_THREE at 3.
 */
package com.belrozo.videobox.sdk;

public interface ModeConstants {
    int MODE_NONE = 0;
    int MODE_ONE = 1;
    int MODE_TWO = 2;
    int MODE_THREE = 3;
  }
