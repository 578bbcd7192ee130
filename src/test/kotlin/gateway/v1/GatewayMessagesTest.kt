/*
 * Tests the Kotlin builder functions and accessors over the gateway's protobuf messages. A message
 * built with a builder block is written with toByteArray, read back with the generated parseFrom
 * and must come back equal. The OrNull accessors give null for a message field that was never set.
 * copy { } changes a builder made from the message and leaves the message itself as it was;
 * repeated fields take += of one value or a list, clear() and indexed set.
 */
package gateway.v1

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class GatewayMessagesTest {

    /**
     * A default AdRequest still counts as set once assigned, which is what makes adRequestOrNull
     * non-null below.
     */
    private val adRequestItem = UniversalRequestOuterClass.UniversalRequest.Item.newBuilder()
        .setAdRequest(AdRequestOuterClass.AdRequest.getDefaultInstance()).build()

    @Test
    fun universalRequestBuiltWithTheDslRoundTripsThroughBytes() {
        val request = universalRequest { item = adRequestItem }

        val parsed = UniversalRequestOuterClass.UniversalRequest.parseFrom(request.toByteArray())
        assertEquals(request, parsed)
        assertNotNull(parsed.itemOrNull?.adRequestOrNull)
        // The item was given an AdRequest only, so its initializationRequest reads as unset.
        assertNull(parsed.item.initializationRequestOrNull)
        assertNull(parsed.entryOrNull)
    }

    @Test
    fun copyChangesTheCopyOnly() {
        val request = universalRequest { item = adRequestItem }
        val copy = request.copy { entry = UniversalRequestOuterClass.UniversalRequest.Entry.getDefaultInstance() }

        assertNotNull(copy.entryOrNull)
        assertEquals(adRequestItem, copy.item)
        assertNull(request.entryOrNull)
    }

    @Test
    fun developerConsentOptionsAddSetAndClear() {
        val option = DeveloperConsentOuterClass.Option.getDefaultInstance()
        val consent = developerConsent {
            options += option
            options += listOf(option, option)
        }
        // One += adds a single option and the next adds two, giving three, and all three survive
        // the bytes.
        assertEquals(3, DeveloperConsentOuterClass.DeveloperConsent.parseFrom(consent.toByteArray()).optionsCount)
        assertEquals(0, consent.copy { options.clear() }.optionsCount)
        assertEquals(3, consent.optionsCount)
        // Index 3 is one past the last of three options, so the indexed set throws instead of
        // appending.
        assertThrows(IndexOutOfBoundsException::class.java) {
            consent.copy { options[3] = option }
        }
    }

    @Test
    fun privacyUpdateAndInitializationCompletedRoundTripAloneAndInsideAUniversalRequest() {
        val privacy = privacyUpdateRequest { version = 2; content = com.google.protobuf.ByteString.copyFromUtf8("consent") }
        // The empty block gives a DeviceInfo with nothing set; toBuilder adds only the static
        // part.
        val completed = initializationCompletedEventRequest { }.toBuilder()
            .setStaticDeviceInfo(StaticDeviceInfoOuterClass.StaticDeviceInfo.getDefaultInstance()).build()
        assertEquals(privacy, VersionedContentOuterClass.VersionedContent.parseFrom(privacy.toByteArray()))
        assertEquals(completed, DeviceInfoOuterClass.DeviceInfo.parseFrom(completed.toByteArray()))
        assertNotNull(completed.staticDeviceInfoOrNull)
        assertNull(completed.dynamicDeviceInfoOrNull)

        // Each message must also survive the round trip as the item of a UniversalRequest.
        for (item in listOf(
            UniversalRequestOuterClass.UniversalRequest.Item.newBuilder().setPrivacyUpdateRequest(privacy).build(),
            UniversalRequestOuterClass.UniversalRequest.Item.newBuilder().setInitializationCompletedEventRequest(completed).build())) {
            val request = universalRequest { this.item = item }
            assertEquals(request, UniversalRequestOuterClass.UniversalRequest.parseFrom(request.toByteArray()))
        }
    }
}
