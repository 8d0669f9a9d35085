/*
 * Glide's app-wide module with the default options; manifest parsing is off, so Glide reads no
 * modules declared in the manifest.
 */
package mall.orange.ui.http.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * desc   : Glide 全局配置；Glide 的注解处理器由它生成 {@code GlideApp}
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
