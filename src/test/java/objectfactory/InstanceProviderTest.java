/*
 * Checks which constructor InstanceProvider picks for a type: a registered InstanceCreator first,
 * then a no-arg constructor, then default collection and map classes, and for a class with
 * neither, allocation without running any constructor. Maps keyed by String get LinkedTreeMap,
 * while other key types get LinkedHashMap. A raw EnumSet, which carries no element type, throws
 * JsonIOException when constructed.
 */
package objectfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.InstanceCreator;
import com.google.gson.JsonIOException;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InstanceProviderTest {

    static class Plain {
        String made = "by constructor";
    }

    static class NoDefault {
        String made = "by constructor";

        /**
         * With only a one-argument constructor there is no no-arg path, so the provider has to
         * allocate the object.
         */
        NoDefault(String unused) {
        }
    }

    /**
     * Built with no registered creators, so only the built-in choices apply.
     */
    private final InstanceProvider provider = new InstanceProvider(new HashMap<Type, InstanceCreator<?>>());

    @Test
    public void suppliesNoArgClassListAndMap() {
        assertEquals("by constructor", provider.get(TypeToken.get(Plain.class)).get().made);
        assertTrue(provider.get(new TypeToken<List<String>>() {}).get() instanceof ArrayList);
        assertTrue(provider.get(new TypeToken<Map<String, Integer>>() {}).get() instanceof LinkedTreeMap);
        assertTrue(provider.get(new TypeToken<Map<Integer, String>>() {}).get() instanceof LinkedHashMap);
    }

    @Test
    public void registeredCreatorComesFirstAndAllocationIsTheLastResort() {
        final Plain made = new Plain();
        Map<Type, InstanceCreator<?>> creators = new HashMap<>();
        creators.put(Plain.class, type -> made);
        assertSame(made, new InstanceProvider(creators).get(TypeToken.get(Plain.class)).get());

        // no constructor runs: the field initializer is skipped
        assertEquals(null, provider.get(TypeToken.get(NoDefault.class)).get().made);
    }

    @Test
    public void rawEnumSetCannotBeMade() {
        // Without a type argument the EnumSet's enum class is unknown, so construction fails.
        assertThrows(JsonIOException.class, () -> provider.get(TypeToken.get(EnumSet.class)).get());
    }
}
