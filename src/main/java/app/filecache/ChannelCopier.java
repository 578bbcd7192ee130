/*
 * Moves bytes between a FileChannel and an okio Buffer at absolute file positions. It loops
 * because one transfer call may move fewer bytes than asked, and each pass advances the position
 * and lowers the remaining count.
 */
package app.filecache;

import java.io.IOException;
import java.nio.channels.FileChannel;

import okio.Buffer;

final class ChannelCopier {
  private final FileChannel channel;

  ChannelCopier(FileChannel channel) {
    this.channel = channel;
  }

  public void writeFromBuffer(long position, Buffer buffer, long byteCount) throws IOException {
    // Writing more than the buffer holds is rejected, while reads reject only a negative count.
    if ((byteCount < 0 || byteCount > buffer.size())) {
      throw new IndexOutOfBoundsException();
    }
    long c;
    while (byteCount > 0) {
      c = channel.transferFrom(buffer, position, byteCount);
      position += c;
      byteCount -= c;
    }
  }

  public void readToBuffer(long position, Buffer buffer, long byteCount) throws IOException {
    if (byteCount < 0) {
      throw new IndexOutOfBoundsException();
    }
    long c;
    while (byteCount > 0) {
      c = channel.transferTo(position, byteCount, buffer);
      position += c;
      byteCount -= c;
    }
  }
}
