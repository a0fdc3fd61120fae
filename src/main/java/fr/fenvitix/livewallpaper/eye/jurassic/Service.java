/*
 * Each time an engine is requested, starts the Billing activity with a transaction-check extra,
 * then builds a new Renderer and wraps it in an engine backed by private shared preferences;
 * onDestroy releases the renderer's surface.
 */
package fr.fenvitix.livewallpaper.eye.jurassic;

import android.content.Intent;
import android.service.wallpaper.WallpaperService;

import fr.fenvitix.livewallpaper.eye.jurassic.billing.Billing;

import rajawali.wallpaper.Wallpaper;

public class Service extends Wallpaper {

    private Renderer mRenderer;

    @Override
    public WallpaperService.Engine onCreateEngine() {
        Intent i = new Intent(this.getBaseContext(), Billing.class);
        i.putExtra("fr.pelvitia.library.billing.EXTRA_CHECK_TRANSACTION", true);
        // Starting an activity from a service context requires a new task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseContext().startActivity(i);

        // Overwrites any earlier renderer, so onDestroy reaches only the latest one.
        mRenderer = new Renderer(this);
        return new Wallpaper.WallpaperEngine
        (getSharedPreferences("rajawalisharedprefs", MODE_PRIVATE), getBaseContext(), mRenderer, false);
    }

    @Override
    public void onDestroy() {
        mRenderer.onSurfaceDestroyed();
        super.onDestroy();
    }
}
