/*
 * Ad providers; AdConfig shows no ad while its type is NULL.
 */
package com.melnodex.video.data;

public enum AdType {
    NULL, BAIDU, GDT
}
