package glide.file;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

/** A file handed on as a decoded resource, unchanged. */
public class FileResource implements Resource<File> {
    private final File file;

    public FileResource(File file) {
        this.file = file;
    }

    @Override
    public File get() {
        return file;
    }
}
