/*
 * Creates a Placement message from an empty builder, or copies an existing one by editing its
 * builder, both through PlacementKt.PlacementDsl.
 */
package gateway.v1

@kotlin.jvm.JvmName("-initializeplacement")
public inline fun placement(block: PlacementKt.PlacementDsl.() -> Unit): PlacementOuterClass.Placement =
  PlacementKt.PlacementDsl._create(PlacementOuterClass.Placement.newBuilder()).apply { block() }._build()
public inline fun PlacementOuterClass.Placement.copy(block: PlacementKt.PlacementDsl.() -> Unit): PlacementOuterClass.Placement =
  PlacementKt.PlacementDsl._create(this.toBuilder()).apply { block() }._build()
