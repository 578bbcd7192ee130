/*
 * Wraps UniversalRequest builders for the protobuf Kotlin DSL: an outer class for the request
 * itself and nested classes for its Item and Entry messages. Each class holds one builder; _create
 * wraps it and _build builds the message from it. Only the outer class exposes fields, item and
 * entry, and their accessors read and write the builder directly.
 */
package gateway.v1

/** The DSL classes that UniversalRequestKt.kt builds with. */
public object UniversalRequestKt {
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class UniversalRequestDsl private constructor(
    private val _builder: UniversalRequestOuterClass.UniversalRequest.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: UniversalRequestOuterClass.UniversalRequest.Builder): UniversalRequestDsl = UniversalRequestDsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): UniversalRequestOuterClass.UniversalRequest = _builder.build()

    /**
     * Reading gives the builder's current item, which is the default instance if none was set;
     * setting replaces the whole item. JvmName keeps the Java-facing names getItem and setItem.
     */
    public var item: UniversalRequestOuterClass.UniversalRequest.Item
      @JvmName("getItem")
      get() = _builder.getItem()
      @JvmName("setItem")
      set(value) {
        _builder.setItem(value)
      }

    /**
     * Works like item: reading gives the builder's entry, or the default instance when unset, and
     * setting replaces it.
     */
    public var entry: UniversalRequestOuterClass.UniversalRequest.Entry
      @JvmName("getEntry")
      get() = _builder.getEntry()
      @JvmName("setEntry")
      set(value) {
        _builder.setEntry(value)
      }
  }

  /**
   * ItemKt and EntryKt only wrap and build their nested message's builder; they expose no fields
   * here.
   */
  public object ItemKt {
    @com.google.protobuf.kotlin.ProtoDslMarker
    public class UniversalRequestItemDsl private constructor(
      private val _builder: UniversalRequestOuterClass.UniversalRequest.Item.Builder
    ) {
      public companion object {
        @kotlin.jvm.JvmSynthetic
        @kotlin.PublishedApi
        internal fun _create(builder: UniversalRequestOuterClass.UniversalRequest.Item.Builder): UniversalRequestItemDsl = UniversalRequestItemDsl(builder)
      }

      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _build(): UniversalRequestOuterClass.UniversalRequest.Item = _builder.build()
    }
  }

  public object EntryKt {
    @com.google.protobuf.kotlin.ProtoDslMarker
    public class UniversalRequestEntryDsl private constructor(
      private val _builder: UniversalRequestOuterClass.UniversalRequest.Entry.Builder
    ) {
      public companion object {
        @kotlin.jvm.JvmSynthetic
        @kotlin.PublishedApi
        internal fun _create(builder: UniversalRequestOuterClass.UniversalRequest.Entry.Builder): UniversalRequestEntryDsl = UniversalRequestEntryDsl(builder)
      }

      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _build(): UniversalRequestOuterClass.UniversalRequest.Entry = _builder.build()
    }
  }
}
