/*
 * A protobuf Kotlin DSL wrapper around an AdDataRefreshResponse builder that exposes no fields.
 * _create wraps a builder and _build builds the message from it; both are internal but published,
 * so public inline builder functions can call them.
 */
package gateway.v1

public object AdDataRefreshResponseKt {
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class AdDataRefreshResponseDsl private constructor(
    private val _builder: AdDataRefreshResponseOuterClass.AdDataRefreshResponse.Builder
  ) {
    public companion object {
      /**
       * JvmSynthetic hides this factory from Java callers, and PublishedApi lets public inline
       * builder functions call it even though it is internal.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: AdDataRefreshResponseOuterClass.AdDataRefreshResponse.Builder): AdDataRefreshResponseDsl = AdDataRefreshResponseDsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): AdDataRefreshResponseOuterClass.AdDataRefreshResponse = _builder.build()
  }
}
