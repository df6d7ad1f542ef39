package com.belvitra.assistant.imageLoader;

/**
 * The name the screens load pictures by; the work is UniversalImageLoader's.
 */
public class ImageDisplayer extends UniversalImageLoader {
}
