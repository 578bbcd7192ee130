package glide.file;

import java.io.File;

import resource.DecodedResource;

/** A file handed on as a decoded resource, unchanged. */
public class FileResource implements DecodedResource<File> {
    private final File file;

    public FileResource(File file) {
        this.file = file;
    }

    @Override
    public File get() {
        return file;
    }
}
