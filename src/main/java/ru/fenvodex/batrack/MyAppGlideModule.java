package ru.fenvodex.batrack;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide configuration
 */
public class MyAppGlideModule extends AppGlideModule
{
}
