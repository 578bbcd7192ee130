/*
 * Entry points for building a VersionedContent message, either from scratch or as an edited copy
 * of an existing one, both through PrivacyUpdateRequestDsl.Dsl. The message being copied is left
 * unchanged.
 */
package gateway.v1

@kotlin.jvm.JvmName("-initializeprivacyUpdateRequest")
public inline fun privacyUpdateRequest(block: gateway.v1.PrivacyUpdateRequestDsl.Dsl.() -> Unit): VersionedContentOuterClass.VersionedContent =
  gateway.v1.PrivacyUpdateRequestDsl.Dsl._create(VersionedContentOuterClass.VersionedContent.newBuilder()).apply { block() }._build()
public inline fun VersionedContentOuterClass.VersionedContent.copy(block: gateway.v1.PrivacyUpdateRequestDsl.Dsl.() -> Unit): VersionedContentOuterClass.VersionedContent =
  gateway.v1.PrivacyUpdateRequestDsl.Dsl._create(this.toBuilder()).apply { block() }._build()
