/*
 * Subclasses AndroidX FileProvider unchanged; Install in RichTownActivity builds APK URIs with it.
 */
package com.quabetra.wuyi;

public class FileProvider extends androidx.core.content.FileProvider {
}
