/*
 * Top-level entry points for the DeveloperConsent DSL. One starts from an empty builder; the other
 * starts from this message's builder, so only the fields the block touches differ from the
 * original.
 */
package gateway.v1

@kotlin.jvm.JvmName("-initializedeveloperConsent")
public inline fun developerConsent(block: gateway.v1.DeveloperConsentDsl.Dsl.() -> Unit): DeveloperConsentOuterClass.DeveloperConsent =
  gateway.v1.DeveloperConsentDsl.Dsl._create(DeveloperConsentOuterClass.DeveloperConsent.newBuilder()).apply { block() }._build()
@kotlin.jvm.JvmSynthetic
public inline fun DeveloperConsentOuterClass.DeveloperConsent.copy(block: `gateway`.v1.DeveloperConsentDsl.Dsl.() -> kotlin.Unit): DeveloperConsentOuterClass.DeveloperConsent =
  `gateway`.v1.DeveloperConsentDsl.Dsl._create(this.toBuilder()).apply { block() }._build()
