/*
 * Copies an upstream Source into a file so that several readers can share one stream, and reopens
 * finished files from disk. The file holds a 32-byte header (magic, data length, metadata length),
 * then the data from offset 32, then the metadata. create truncates the file and writes a
 * placeholder header with -1 lengths; when upstream ends, commit writes the metadata and then the
 * real header. Each source() reader takes one open count, at most one reader at a time pulls from
 * upstream while the others wait, and the last reader to close releases the file.
 */
package app.filecache;

import okhttp3.internal.Util;
import codec.StringDecoder;
import okio.Buffer;
import okio.ByteString;
import okio.Source;
import okio.Timeout;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

final class FileCache {
  // The reader must pull new bytes from the upstream source.
  private static final int SOURCE_UPSTREAM = 1;
  // The requested bytes are already written to the file.
  private static final int SOURCE_FILE = 2;

  /**
   * writeHeader needs exactly 32 bytes and the two longs take 16, so the magic must encode to 16
   * bytes or writeHeader throws.
   */
  static final ByteString MAGIC = ByteString.encodeUtf8(StringDecoder.decode(new byte[]{},""));

  static final ByteString EMPTY_HEADER = ByteString.encodeUtf8(StringDecoder.decode(new byte[]{},""));

  /**
   * Serves both as the byte count asked of upstream on each read and as the cap on cacheBuffer.
   * open passes 0 because opened files have no upstream.
   */
  final long maxSize;

  RandomAccessFile file;
  final Buffer fillBuffer = new Buffer();
  /**
   * Holds the newest data bytes, ending at size and at most maxSize long, so readers near the end
   * do not need the file.
   */
  final Buffer cacheBuffer = new Buffer();

  private static final long HEADER_SIZE = 32; // magic, data size, metadata size
  long size;

  private final ByteString metadata;

  int openCount;
  /**
   * The reader currently pulling from upstream, or null when there is none; it is guarded by this
   * object's monitor.
   */
  Thread writerThread;
  boolean finished;
  Source upstream;

  private FileCache(RandomAccessFile file, Source upstream, long size, ByteString metadata,
      long maxSize) {
    this.file = file;
    this.upstream = upstream;
    this.finished = upstream == null;
    this.size = size;
    this.metadata = metadata;
    this.maxSize = maxSize;
  }

  private void writeMetadata(long position) throws IOException {
    Buffer buffer = new Buffer();
    buffer.write(metadata);
    new ChannelCopier(file.getChannel()).writeFromBuffer(HEADER_SIZE + position, buffer, metadata.size());
  }

  public static FileCache open(File file) throws IOException {
    RandomAccessFile raf = new RandomAccessFile(file, StringDecoder.decode(new byte[]{},""));
    ChannelCopier channelCopier = new ChannelCopier(raf.getChannel());

    Buffer buffer = new Buffer();
    channelCopier.readToBuffer(0, buffer, HEADER_SIZE);
    ByteString magic = buffer.readByteString(FileCache.MAGIC.size());
    if (!magic.equals(FileCache.MAGIC)) {
      raf.close();
      throw new IOException(StringDecoder.decode(new byte[]{},""));
    }
    long size = buffer.readLong();
    long metadataSize = buffer.readLong();

    buffer = new Buffer();
    // Metadata sits right after the data: with a data length of 100, it is read from offset 132.
    channelCopier.readToBuffer(size + HEADER_SIZE, buffer, metadataSize);
    ByteString metadata = buffer.readByteString();

    return new FileCache(raf, null, size, metadata, 0);
  }

  public static FileCache create(File file, Source source, ByteString metadata, long maxSize)
      throws IOException {
    RandomAccessFile raf = new RandomAccessFile(file, StringDecoder.decode(new byte[]{},""));

    FileCache f = new FileCache(raf, source, 0, metadata, maxSize);

    raf.setLength(0);

    f.writeHeader(EMPTY_HEADER, -1, -1);

    return f;
  }

  private void writeHeader(ByteString magic, long size, long metadataSize) throws IOException {
    Buffer buffer = new Buffer();
    buffer.write(magic);
    buffer.writeLong(size);
    buffer.writeLong(metadataSize);
    if (buffer.size() != HEADER_SIZE) {
      throw new IllegalArgumentException();
    }

    new ChannelCopier(file.getChannel()).writeFromBuffer(0, buffer, HEADER_SIZE);
  }

  public ByteString getMetadata() {
    return metadata;
  }

  public Source source() {
    synchronized (this) {
      if (file == null) return null;
      openCount++;
    }
    return new CacheSource();
  }

  void commit(long totalRead) throws IOException {
    // Metadata is written and forced before the real header. The magic and lengths therefore reach
    // the header only after the data and metadata are on disk.
    writeMetadata(totalRead);
    file.getChannel().force(false);
    writeHeader(MAGIC, totalRead, metadata.size());
    file.getChannel().force(false);

    synchronized (this) {
      finished = true;
    }
    Util.closeQuietly(upstream);
    upstream = null;
  }

  boolean isClosed() {
    return file == null;
  }

  class CacheSource implements Source {
    private final Timeout timeout = new Timeout();
    private long position;

    private ChannelCopier copier;

    private CacheSource() {
      copier = new ChannelCopier(file.getChannel());
    }

    @Override public Timeout timeout() {
      return timeout;
    }

    @Override public void close() throws IOException {
      // A second close on the same reader returns here, so openCount drops only once per reader.
      if (copier == null) return;
      copier = null;

      RandomAccessFile toClose = null;
      synchronized (FileCache.this) {
        if (--openCount == 0) {
          toClose = file;
          file = null;
        }
      }
      if (toClose != null) Util.closeQuietly(toClose);
    }

    @Override public long read(Buffer sink, long byteCount) throws IOException {
      if (copier == null) throw new IllegalStateException(StringDecoder.decode(new byte[]{},""));

      int source;
      long target;

      synchronized (FileCache.this) {
        while (true) {
          // Snapshot of size used after the lock is released; every byte below it is already in
          // the file.
          target = size;
          if (position == size) {
            if (finished) {
              return -1;
            }
            if (writerThread == null) {
              writerThread = Thread.currentThread();
              source = SOURCE_UPSTREAM;
              break;
            }
            timeout.waitUntilNotified(FileCache.this);
            continue;
          }

          // Example: with size 1000 and 200 cached bytes, the cache covers 800 to 1000. Position
          // 500 then reads from the file, and position 900 copies from cache offset 100, at most
          // 100 bytes.
          long beginOfFillBuffer = size - cacheBuffer.size();
          if (position < beginOfFillBuffer) {
            source = SOURCE_FILE;
            break;
          }

          long bytesToRead = Math.min(byteCount, size - position);
          cacheBuffer.copyTo(sink, position - beginOfFillBuffer, bytesToRead);
          position += bytesToRead;
          return bytesToRead;
        }
      }

      if (source == SOURCE_FILE) {
        long bytesToRead = Math.min(byteCount, target - position);
        copier.readToBuffer(HEADER_SIZE + position, sink, bytesToRead);
        position += bytesToRead;
        return bytesToRead;
      }

      try {
        long read = upstream.read(fillBuffer, maxSize);
        if (read == -1) {
          commit(target);
          return -1;
        }

        // Bytes beyond byteCount still go to the file and the cache, and position advances only by
        // what the caller received, so later reads pick them up.
        long bytesToRead = Math.min(read, byteCount);
        fillBuffer.copyTo(sink, 0, bytesToRead);

        position += bytesToRead;

        // A clone is written so that fillBuffer still holds the bytes for the cache write below,
        // which drains it.
        copier.writeFromBuffer(HEADER_SIZE + target, fillBuffer.clone(), read);
        synchronized (FileCache.this) {
          cacheBuffer.write(fillBuffer, read);

          // The oldest bytes are dropped. Those offsets are already in the file and are served by
          // the SOURCE_FILE branch.
          if (cacheBuffer.size() > maxSize) {
            cacheBuffer.skip(cacheBuffer.size() - maxSize);
          }

          size += read;
        }

        return bytesToRead;
      } finally {
        // Runs even when upstream or the file write throws, so waiting readers wake up and can
        // retry or take the writer role.
        synchronized (FileCache.this) {
          writerThread = null;
          FileCache.this.notifyAll();
        }
      }
    }
  }
}
