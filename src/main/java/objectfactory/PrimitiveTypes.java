/*
 * Two-way lookup between the nine primitive classes, void included, and their wrapper classes. The
 * maps are built once in a static initializer and read only through the static methods.
 */
package objectfactory;

import com.google.gson.internal.$Gson$Preconditions;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

public final class PrimitiveTypes
{
    private static final Map<Class<?>, Class<?>> primitiveToWrapper;
    private static final Map<Class<?>, Class<?>> wrapperToPrimitive;

    /**
     * Both maps are filled through addPair so that every entry has its reverse. They are then
     * exposed only as unmodifiable views, and the temporary maps are not kept anywhere else.
     */
    static
    {
        Map<Class<?>, Class<?>> primitiveToWrapperTmp = new java.util.HashMap<Class<?>, Class<?>>(16);
        Map<Class<?>, Class<?>> wrapperToPrimitiveTmp = new java.util.HashMap<Class<?>, Class<?>>(16);

        addPair(primitiveToWrapperTmp, wrapperToPrimitiveTmp, Boolean.TYPE, Boolean.class);
        addPair(primitiveToWrapperTmp, wrapperToPrimitiveTmp, Byte.TYPE, Byte.class);
        addPair(primitiveToWrapperTmp, wrapperToPrimitiveTmp, Character.TYPE, Character.class);
        addPair(primitiveToWrapperTmp, wrapperToPrimitiveTmp, Double.TYPE, Double.class);
        addPair(primitiveToWrapperTmp, wrapperToPrimitiveTmp, Float.TYPE, Float.class);
        addPair(primitiveToWrapperTmp, wrapperToPrimitiveTmp, Integer.TYPE, Integer.class);
        addPair(primitiveToWrapperTmp, wrapperToPrimitiveTmp, Long.TYPE, Long.class);
        addPair(primitiveToWrapperTmp, wrapperToPrimitiveTmp, Short.TYPE, Short.class);
        addPair(primitiveToWrapperTmp, wrapperToPrimitiveTmp, Void.TYPE, Void.class);

        primitiveToWrapper = Collections.unmodifiableMap(primitiveToWrapperTmp);
        wrapperToPrimitive = Collections.unmodifiableMap(wrapperToPrimitiveTmp);
    }

    private static void addPair( Map<Class<?>, Class<?>> primitiveToWrapper,
        Map<Class<?>, Class<?>> wrapperToPrimitive, Class<?> primitive, Class<?> wrapper )
    {
        primitiveToWrapper.put( primitive, wrapper );
        wrapperToPrimitive.put( wrapper, primitive );
    }

    private PrimitiveTypes()
    {
        // Throwing here also blocks instance creation through reflection.
        throw new UnsupportedOperationException();
    }

    public static <T> Class<T> wrap( Class<T> type )
    {
        // Types that are not primitive come back as given: int.class becomes Integer.class, while
        // String.class or Integer.class is returned unchanged. Null is rejected.
        Class<T> wrapped = (Class<T>) primitiveToWrapper.get( $Gson$Preconditions.checkNotNull( type ) );
        return ( wrapped == null ) ? type : wrapped;
    }

    public static boolean isWrapperType( Type type )
    {
        // Only the nine wrapper classes match. A ParameterizedType or any other Type is never a
        // key, so it yields false.
        return wrapperToPrimitive.containsKey( $Gson$Preconditions.checkNotNull( type ) );
    }

    public static boolean isPrimitive( Type type )
    {
        // Unlike the other methods there is no null check here; null is not a key, so it returns
        // false.
        return primitiveToWrapper.containsKey( type );
    }

    public static <T> Class<T> unwrap( Class<T> type )
    {
        Class<T> unwrapped = (Class<T>) wrapperToPrimitive.get( $Gson$Preconditions.checkNotNull( type ) );
        // The reverse of wrap: Long.class gives long.class, and types that are not wrappers come
        // back unchanged.
        return ( unwrapped == null ) ? type : unwrapped;
    }
}
