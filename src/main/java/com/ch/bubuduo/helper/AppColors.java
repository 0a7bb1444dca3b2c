/*
 * Holds the accent colour as an ARGB int with full opacity.
 */
package com.ch.bubuduo.helper;

public class AppColors {
    public static final int accent = 0xFFFF6A3D;
}
