/*
 * Builds and copies AdDataRefreshResponse messages through a DSL receiver: each entry point wraps
 * a protobuf builder, runs the caller's block against it, then builds a new immutable message.
 * errorOrNull reports an unset error field as null instead of a default Error.
 */
package gateway.v1

@kotlin.jvm.JvmName("-initializeadDataRefreshResponse")
public inline fun adDataRefreshResponse(block: AdDataRefreshResponseKt.AdDataRefreshResponseDsl.() -> Unit): AdDataRefreshResponseOuterClass.AdDataRefreshResponse =
  AdDataRefreshResponseKt.AdDataRefreshResponseDsl._create(AdDataRefreshResponseOuterClass.AdDataRefreshResponse.newBuilder()).apply { block() }._build()
public inline fun AdDataRefreshResponseOuterClass.AdDataRefreshResponse.copy(block: AdDataRefreshResponseKt.AdDataRefreshResponseDsl.() -> Unit): AdDataRefreshResponseOuterClass.AdDataRefreshResponse =
  AdDataRefreshResponseKt.AdDataRefreshResponseDsl._create(this.toBuilder()).apply { block() }._build()
public inline val AdDataRefreshResponseOuterClass.AdDataRefreshResponseOrBuilder.errorOrNull: ErrorOuterClass.Error?
  get() = if (hasError()) { error } else { null }
