package com.zenvinor.Percipio;

/**
 * Named as the type of BackgroundAudioService.mDownloadImageTask, which nothing sets or reads; the
 * cover is loaded by Picasso in JWAudioView.
 */
public class DownloadImageTask {
}
