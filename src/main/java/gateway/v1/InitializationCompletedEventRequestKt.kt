/*
 * Builds and copies DeviceInfo messages through InitializationCompletedEventRequestDsl.Dsl and
 * exposes the message's two sub-messages as nullable values. Building follows the same path as the
 * other message DSLs: wrap a builder, run the block, build.
 */
package gateway.v1

@kotlin.jvm.JvmName("-initializeinitializationCompletedEventRequest")
public inline fun initializationCompletedEventRequest(block: gateway.v1.InitializationCompletedEventRequestDsl.Dsl.() -> Unit): DeviceInfoOuterClass.DeviceInfo =
  gateway.v1.InitializationCompletedEventRequestDsl.Dsl._create(DeviceInfoOuterClass.DeviceInfo.newBuilder()).apply { block() }._build()
public inline fun DeviceInfoOuterClass.DeviceInfo.copy(block: gateway.v1.InitializationCompletedEventRequestDsl.Dsl.() -> Unit): DeviceInfoOuterClass.DeviceInfo =
  gateway.v1.InitializationCompletedEventRequestDsl.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * Null when the dynamic device info field was never set, instead of its default instance.
 */
public inline val DeviceInfoOuterClass.DeviceInfoOrBuilder.dynamicDeviceInfoOrNull: DynamicDeviceInfoOuterClass.DynamicDeviceInfo?
  get() = if (hasDynamicDeviceInfo()) { dynamicDeviceInfo } else { null }
public inline val DeviceInfoOuterClass.DeviceInfoOrBuilder.staticDeviceInfoOrNull: StaticDeviceInfoOuterClass.StaticDeviceInfo?
  get() = if (hasStaticDeviceInfo()) { staticDeviceInfo } else { null }
