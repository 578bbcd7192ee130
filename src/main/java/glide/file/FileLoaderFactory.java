/*
 * Glide ResourceDecoder that passes a File through unchanged, wrapping it in a FileResource and
 * ignoring the requested width, height and options.
 */
package glide.file;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class FileLoaderFactory implements ResourceDecoder<File, File> {
    @Override
    public Resource<File> decode(@NonNull File file, int width, int height, @NonNull Options options) {
        return new FileResource(file);
    }

    @Override
    public boolean handles(@NonNull File file, @NonNull Options options) {
        // Accepts every file, so this decoder never declines a File source.
        return true;
    }
}
