package com.dalnofen.dhc_abookn;

/**
 * Type of the unused field Xidstory_main.imageLoader.
 */
public class ImageLoader {
}
