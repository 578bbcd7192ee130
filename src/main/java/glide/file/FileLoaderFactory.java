package glide.file;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.h_2;

import java.io.File;

import options.DecodeOptions;
import resource.DecodedResource;

public class FileLoaderFactory implements h_2<File, File> {
    @Override
    public DecodedResource<File> a(@NonNull File file, int width, int height, @NonNull DecodeOptions options) {
        return new FileResource(file);
    }

    @Override
    public boolean b(@NonNull File file, @NonNull DecodeOptions options) {
        return true;
    }
}
