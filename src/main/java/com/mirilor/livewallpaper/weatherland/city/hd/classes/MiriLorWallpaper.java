package com.mirilor.livewallpaper.weatherland.city.hd.classes;

import android.service.wallpaper.WallpaperService;

import com.mirilor.renderer.MiriLorRenderer;
import com.mirilor.wallpaper.Wallpaper;

/**
 * Each engine gets a new renderer. Settings are read from the named, private shared preferences.
 */
public class MiriLorWallpaper extends Wallpaper {

    private MiriLorRenderer mRenderer;
    @Override
    public WallpaperService.Engine onCreateEngine() {
        mRenderer = new MiriLorRenderer(this);
        return new WallpaperEngine(getSharedPreferences("rajawalisharedprefs",
                MODE_PRIVATE), getBaseContext(), mRenderer, false);
    }
}
