package app.plugin.image;

import com.netease.android.cloudgame.plugin.export.interfaces.IViewImageService;

import e.a.a.a.plugin.PluginBase;
import app.plugin.image.permission.ViewImageService;

/**
 * In its release hook, the plugin creates a new view-image service, keeps it in imageService and
 * registers it with the plugin base under the IViewImageService interface type.
 */
public final class ImageModule extends PluginBase {
    public ViewImageService imageService;

    @Override
    public void release() {
        imageService = new ViewImageService();
        if (imageService == null) {
            throw new NullPointerException();
        }
        registerService(IViewImageService.class, imageService);
    }
}
