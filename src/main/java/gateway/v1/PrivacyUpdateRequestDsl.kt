/*
 * Holds the DSL receiver for a VersionedContent message and exposes version and content as Kotlin
 * properties that read and write one wrapped builder. The companion's _create wraps a builder
 * before the caller's block runs, and _build produces the message afterward.
 */
package gateway.v1

public object PrivacyUpdateRequestDsl {
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: VersionedContentOuterClass.VersionedContent.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: VersionedContentOuterClass.VersionedContent.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): VersionedContentOuterClass.VersionedContent = _builder.build()

    public var version: kotlin.Int
      @JvmName("getVersion")
      get() = _builder.getVersion()
      @JvmName("setVersion")
      set(value) {
        _builder.setVersion(value)
      }
    /**
     * Resets version to its field default, so a later read returns that default rather than the
     * earlier value.
     */
    public fun clearVersion() {
      _builder.clearVersion()
    }
    public var content: com.google.protobuf.ByteString
      @JvmName("getContent")
      get() = _builder.getContent()
      @JvmName("setContent")
      set(value) {
        _builder.setContent(value)
      }
    public fun clearContent() {
      _builder.clearContent()
    }
  }
}
