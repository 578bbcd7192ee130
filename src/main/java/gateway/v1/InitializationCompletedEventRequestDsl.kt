/*
 * Wraps a DeviceInfo message builder in a protobuf Kotlin DSL class. _create wraps the builder and
 * _build returns the built DeviceInfo.
 */
package gateway.v1

public object InitializationCompletedEventRequestDsl {
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: DeviceInfoOuterClass.DeviceInfo.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: DeviceInfoOuterClass.DeviceInfo.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): DeviceInfoOuterClass.DeviceInfo = _builder.build()
  }
}
