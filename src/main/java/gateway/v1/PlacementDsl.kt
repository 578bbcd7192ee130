/*
 * Wraps a Placement message builder in a protobuf Kotlin DSL class. _create wraps the builder and
 * _build returns the built Placement.
 */
package gateway.v1

public object PlacementKt {
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class PlacementDsl private constructor(
    private val _builder: PlacementOuterClass.Placement.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: PlacementOuterClass.Placement.Builder): PlacementDsl = PlacementDsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): PlacementOuterClass.Placement = _builder.build()
  }
}
