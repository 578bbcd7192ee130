/*
 * Provides builder-style construction and copying for UniversalRequest and its nested Item and
 * Entry messages, plus nullable accessors for their message-typed fields. Each copy turns the
 * receiver into a builder, runs the block on the matching DSL receiver and builds a new message,
 * so the original stays as it was. The OrNull accessors extend the OrBuilder interfaces, so they
 * read from either a message or a builder. They check the field's has flag first, so an unset
 * field yields null instead of a default instance.
 */
package gateway.v1

import com.google.protobuf.Timestamp

/**
 * The JVM name starts with a hyphen, which no Java identifier can contain, so Java source cannot
 * call this function by name; Kotlin callers are unaffected.
 */
@kotlin.jvm.JvmName("-initializeuniversalRequest")
public inline fun universalRequest(block: UniversalRequestKt.UniversalRequestDsl.() -> Unit): UniversalRequestOuterClass.UniversalRequest =
  UniversalRequestKt.UniversalRequestDsl._create(UniversalRequestOuterClass.UniversalRequest.newBuilder()).apply { block() }._build()
/**
 * Item, Entry and UniversalRequest each get their own copy overload, chosen by receiver type, so
 * the block's receiver matches the message being copied.
 */
public inline fun UniversalRequestOuterClass.UniversalRequest.Item.copy(block: UniversalRequestKt.ItemKt.UniversalRequestItemDsl.() -> Unit): UniversalRequestOuterClass.UniversalRequest.Item =
  UniversalRequestKt.ItemKt.UniversalRequestItemDsl._create(this.toBuilder()).apply { block() }._build()
public inline fun UniversalRequestOuterClass.UniversalRequest.Entry.copy(block: UniversalRequestKt.EntryKt.UniversalRequestEntryDsl.() -> Unit): UniversalRequestOuterClass.UniversalRequest.Entry =
  UniversalRequestKt.EntryKt.UniversalRequestEntryDsl._create(this.toBuilder()).apply { block() }._build()
public inline fun UniversalRequestOuterClass.UniversalRequest.copy(block: UniversalRequestKt.UniversalRequestDsl.() -> Unit): UniversalRequestOuterClass.UniversalRequest =
  UniversalRequestKt.UniversalRequestDsl._create(this.toBuilder()).apply { block() }._build()
/**
 * Several of Item's message fields get an OrNull view here, and each is null unless that field is
 * set on the item.
 */
public inline val UniversalRequestOuterClass.UniversalRequest.ItemOrBuilder.adDataRefreshRequestOrNull: AdDataRefreshRequestOuterClass.AdDataRefreshRequest?
  get() = if (hasAdDataRefreshRequest()) { adDataRefreshRequest } else { null }
public inline val UniversalRequestOuterClass.UniversalRequest.ItemOrBuilder.adPlayerConfigRequestOrNull: AdPlayerConfigRequestOuterClass.AdPlayerConfigRequest?
  get() = if (hasAdPlayerConfigRequest()) { adPlayerConfigRequest } else { null }
public inline val UniversalRequestOuterClass.UniversalRequest.ItemOrBuilder.adRequestOrNull: AdRequestOuterClass.AdRequest?
  get() = if (hasAdRequest()) { adRequest } else { null }
/**
 * Null when appStartTime is unset, rather than a default Timestamp instance.
 */
public inline val UniversalRequestOuterClass.UniversalRequest.OptionsOrBuilder.appStartTimeOrNull: Timestamp?
  get() = if (hasAppStartTime()) { appStartTime } else { null }
/**
 * Options accessors like this one extend OptionsOrBuilder, so they work on a built Options message
 * and also on its builder while it is still being filled.
 */
public inline val UniversalRequestOuterClass.UniversalRequest.OptionsOrBuilder.developerConsentOrNull: DeveloperConsentOuterClass.DeveloperConsent?
  get() = if (hasDeveloperConsent()) { developerConsent } else { null }
public inline val UniversalRequestOuterClass.UniversalRequest.ItemOrBuilder.diagnosticEventRequestOrNull: DiagnosticEventRequestOuterClass.DiagnosticEventRequest?
  get() = if (hasDiagnosticEventRequest()) { diagnosticEventRequest } else { null }
public inline val UniversalRequestOuterClass.UniversalRequest.ItemOrBuilder.getTokenEventRequestOrNull: GetTokenEventRequestOuterClass.GetTokenEventRequest?
  get() = if (hasGetTokenEventRequest()) { getTokenEventRequest } else { null }
/**
 * The initialization-completed item field holds a DeviceInfo message, the same type that the
 * initializationCompletedEventRequest builder produces.
 */
public inline val UniversalRequestOuterClass.UniversalRequest.ItemOrBuilder.initializationCompletedEventRequestOrNull: DeviceInfoOuterClass.DeviceInfo?
  get() = if (hasInitializationCompletedEventRequest()) { initializationCompletedEventRequest } else { null }
public inline val UniversalRequestOuterClass.UniversalRequest.ItemOrBuilder.initializationRequestOrNull: InitializationRequestOuterClass.InitializationRequest?
  get() = if (hasInitializationRequest()) { initializationRequest } else { null }
public inline val UniversalRequestOuterClass.UniversalRequest.ItemOrBuilder.operativeEventOrNull: OperativeEventRequestOuterClass.OperativeEventRequest?
  get() = if (hasOperativeEvent()) { operativeEvent } else { null }
/**
 * Because hasItem and hasEntry are checked first, a request carrying neither yields null from both
 * accessors rather than two empty default messages.
 */
public inline val UniversalRequestOuterClass.UniversalRequestOrBuilder.itemOrNull: UniversalRequestOuterClass.UniversalRequest.Item?
  get() = if (hasItem()) { item } else { null }
public inline val UniversalRequestOuterClass.UniversalRequest.OptionsOrBuilder.piiOrNull: PiiOuterClass.Pii?
  get() = if (hasPii()) { pii } else { null }
public inline val UniversalRequestOuterClass.UniversalRequest.ItemOrBuilder.privacyUpdateRequestOrNull: VersionedContentOuterClass.VersionedContent?
  get() = if (hasPrivacyUpdateRequest()) { privacyUpdateRequest } else { null }
public inline val UniversalRequestOuterClass.UniversalRequest.OptionsOrBuilder.sdkStartTimeOrNull: Timestamp?
  get() = if (hasSdkStartTime()) { sdkStartTime } else { null }
public inline val UniversalRequestOuterClass.UniversalRequestOrBuilder.entryOrNull: UniversalRequestOuterClass.UniversalRequest.Entry?
  get() = if (hasEntry()) { entry } else { null }
public inline val UniversalRequestOuterClass.UniversalRequest.OptionsOrBuilder.testDataOrNull: TestDataOuterClass.TestData?
  get() = if (hasTestData()) { testData } else { null }
public inline val UniversalRequestOuterClass.UniversalRequest.OptionsOrBuilder.timestampsOrNull: TimestampsOuterClass.Timestamps?
  get() = if (hasTimestamps()) { timestamps } else { null }
