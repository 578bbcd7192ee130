/*
 * Holds the DSL receiver used to fill in a DeveloperConsent message. Dsl wraps one mutable
 * builder. The companion factory wraps a builder, the caller's block edits it through the options
 * list view and its extension operators, and _build turns the builder into the finished message.
 * Each list operation writes straight to the builder, so the DslList value keeps no state of its
 * own.
 */
package gateway.v1

public object DeveloperConsentDsl {
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: DeveloperConsentOuterClass.DeveloperConsent.Builder
  ) {
    /**
     * _create and _build are internal but published, so the public inline entry points, whose
     * bodies are copied into their callers, can still reach them.
     */
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: DeveloperConsentOuterClass.DeveloperConsent.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): DeveloperConsentOuterClass.DeveloperConsent = _builder.build()

    /**
     * An uninstantiable, behaviorless type to represent the field in
     * generics.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    public class OptionsProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
     /**
      * Each read wraps the builder's current options list anew. Changes go through the extension
      * functions below, which apply only because this list's proxy type is OptionsProxy.
      */
     public val options: com.google.protobuf.kotlin.DslList<DeveloperConsentOuterClass.Option, OptionsProxy>
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getOptionsList()
      )
    /**
     * @param value The options to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addOptions")
    public fun com.google.protobuf.kotlin.DslList<DeveloperConsentOuterClass.Option, OptionsProxy>.add(value: DeveloperConsentOuterClass.Option) {
      _builder.addOptions(value)
    }
    /**
     * @param value The options to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignOptions")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<DeveloperConsentOuterClass.Option, OptionsProxy>.plusAssign(value: DeveloperConsentOuterClass.Option) {
      add(value)
    }
    /**
     * @param values The options to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllOptions")
    public fun com.google.protobuf.kotlin.DslList<DeveloperConsentOuterClass.Option, OptionsProxy>.addAll(values: kotlin.collections.Iterable<DeveloperConsentOuterClass.Option>) {
      _builder.addAllOptions(values)
    }
    /**
     * @param values The options to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllOptions")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<DeveloperConsentOuterClass.Option, OptionsProxy>.plusAssign(values: kotlin.collections.Iterable<DeveloperConsentOuterClass.Option>) {
      addAll(values)
    }
    /**
     * @param index The index to set the value at.
     * @param value The options to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setOptions")
    public operator fun com.google.protobuf.kotlin.DslList<DeveloperConsentOuterClass.Option, OptionsProxy>.set(index: kotlin.Int, value: DeveloperConsentOuterClass.Option) {
      // The index must lie within the current list size; protobuf rejects an index past the end
      // rather than growing the list.
      _builder.setOptions(index, value)
    }
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearOptions")
    public fun com.google.protobuf.kotlin.DslList<DeveloperConsentOuterClass.Option, OptionsProxy>.clear() {
      _builder.clearOptions()
    }
  }
}
