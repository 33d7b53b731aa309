package com.huawei.android.tips.hivoice.service;

/**
 * Shares the app's cached files (voice tip icons) with the voice assistant by content URI, under
 * the authority com.huawei.android.tips.fileprovider; the shared paths are in res/xml/fileprovider_paths.xml.
 */
public class FileProvider extends androidx.core.content.FileProvider {
}
