/*
 * Empties the given Picasso instance's cache; it sits in Picasso's package to reach that field.
 */
package com.squareup.picasso;

public class PicassoUtil {
    public static void clearCache(Picasso p) { p.cache.clear(); }
}
